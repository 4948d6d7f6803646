// Stands in for the in-house framework type; written from the project's call sites
// (factory/TableOperatorFactory, dataShare/manager/impl/BizShareTableManagerImpl).
package com.alrania.table.operator.impl;

import com.alrania.table.model.Column;
import com.alrania.table.model.Table;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Builds CREATE TABLE DDL for one dialect and runs it. Column types are the platform types
 * varchar|number|date|int|clob|text (anything else is treated as varchar).
 */
public abstract class BaseTableOperator {

    protected static final int DEFAULT_CHAR_LEN = 255;
    protected static final int DEFAULT_INT_LEN = 18;
    protected static final int MAX_PRECISION = 38;

    protected JdbcTemplate jdbcTemplate;

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /** Runs each statement of the DDL separately on the JdbcTemplate set before. */
    public void createTable(Table table) {
        if (jdbcTemplate == null) {
            throw new IllegalStateException("JdbcTemplate not set");
        }
        for (String sql : statements(table)) {
            jdbcTemplate.execute(sql);
        }
    }

    /** The DDL as text: its statements joined with ";\n". Needs no JdbcTemplate. */
    public String createTableSql(Table table) {
        return String.join(";\n", statements(table));
    }

    /** The dialect's column type for a platform type. */
    protected abstract String columnType(Column column);

    /** Inline column comment (MySQL only); empty by default. */
    protected String inlineComment(Column column) {
        return "";
    }

    /** Text after the closing parenthesis of CREATE TABLE (e.g. a MySQL table comment). */
    protected String tableOptions(Table table) {
        return "";
    }

    /** Statements run after CREATE TABLE (e.g. COMMENT ON ...); none by default. */
    protected List<String> commentStatements(Table table) {
        return new ArrayList<>();
    }

    protected List<String> statements(Table table) {
        List<String> defs = new ArrayList<>();
        for (Column c : table.getColumnList()) {
            StringBuilder def = new StringBuilder("  ").append(c.getFieldName()).append(' ').append(columnType(c));
            if (notEmpty(c.getDefaultValue())) {
                def.append(" DEFAULT ").append(defaultLiteral(c.getDefaultValue()));
            }
            if (c.getIsNull() || c.getIsPk()) {
                def.append(" NOT NULL");
            }
            defs.add(def.append(inlineComment(c)).toString());
        }
        List<Column> pk = table.getPrimayKey();
        if (pk != null && !pk.isEmpty()) {
            defs.add("  PRIMARY KEY (" + pk.stream().map(Column::getFieldName).collect(Collectors.joining(", ")) + ")");
        }
        List<String> sqls = new ArrayList<>();
        sqls.add("CREATE TABLE " + table.getTableName() + " (\n" + String.join(",\n", defs) + "\n)" + tableOptions(table));
        sqls.addAll(commentStatements(table));
        return sqls;
    }

    /** COMMENT ON TABLE / COMMENT ON COLUMN statements (Oracle, PostgreSQL). */
    protected List<String> commentOnStatements(Table table) {
        List<String> sqls = new ArrayList<>();
        if (notEmpty(table.getComment())) {
            sqls.add("COMMENT ON TABLE " + table.getTableName() + " IS " + literal(table.getComment()));
        }
        for (Column c : table.getColumnList()) {
            if (notEmpty(c.getComment())) {
                sqls.add("COMMENT ON COLUMN " + table.getTableName() + "." + c.getFieldName() + " IS " + literal(c.getComment()));
            }
        }
        return sqls;
    }

    /** Numbers, quoted literals and a few date keywords are kept as written; anything else is quoted. */
    protected String defaultLiteral(String value) {
        String v = value.trim();
        if (v.matches("[-+]?\\d+(\\.\\d+)?") || (v.length() > 1 && v.startsWith("'") && v.endsWith("'"))
                || v.matches("(?i)null|current_timestamp|current_date|sysdate|now\\(\\)|getdate\\(\\)")) {
            return v;
        }
        return literal(value);
    }

    /** A single-quoted SQL string literal. */
    protected String literal(String text) {
        return "'" + text.replace("'", "''") + "'";
    }

    protected int charLen(Column c) {
        return c.getCharLen() > 0 ? c.getCharLen() : DEFAULT_CHAR_LEN;
    }

    /** "p,s" for DECIMAL/NUMERIC/NUMBER: integer digits plus decimals, capped at 38. */
    protected String precisionScale(Column c) {
        int scale = Math.min(Math.max(c.getDecimalLen(), 0), MAX_PRECISION);
        int precision = Math.min((c.getIntLen() > 0 ? c.getIntLen() : DEFAULT_INT_LEN) + scale, MAX_PRECISION);
        return precision + "," + scale;
    }

    protected static String type(Column c) {
        String t = c.getColumnType() != null ? c.getColumnType() : c.getFcolumnType();
        return t == null ? "varchar" : t.trim().toLowerCase();
    }

    protected static boolean notEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
