package com.alrania.dataShare.util;

import com.alrania.dataShare.dataResource.ods.model.BizOdsField;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 数据仓库（ODS/DW/APP层）建表语句工具。
 * <p>
 * The layer stores are meant to be Apache Doris, which can't be had here: their stand-in is a MariaDB
 * database registered under the layer's alias ("ods", ...). The DDL built here is therefore MySQL/MariaDB
 * DDL (plain PRIMARY KEY, no Doris key model, DISTRIBUTED BY or PROPERTIES; Doris' STRING type is written
 * as TEXT), and it is what MariaDB runs.
 * <p>
 * Every ODS table also gets the soft-delete column IS_DELE_ (default '0') when its fields lack it,
 * because the collection job flags deleted rows with {@code update ods_<table> set IS_DELE_=1}.
 */
public class DorisUtils {

    /** 软删除标记列 */
    public static final String DELETE_FLAG_COLUMN = "IS_DELE_";

    /**
     * 生成ODS表建表语句，不执行。
     *
     * @param tableNameEn 表英文名
     * @param tableDesc   表注释
     * @param fieldList   字段（按顺序成列）
     * @return CREATE TABLE 语句
     */
    public static String getOdsTableSql(String tableNameEn, String tableDesc, List<BizOdsField> fieldList) {
        // 主键：标为主键的字段，没有时取 ID_
        List<String> pkNames = new ArrayList<>();
        fieldList.stream().filter(f -> "1".equals(f.getIsPk())).forEach(f -> pkNames.add(f.getFieldName()));
        if (pkNames.isEmpty()) {
            fieldList.stream().filter(f -> "ID_".equalsIgnoreCase(f.getFieldName())).forEach(f -> pkNames.add(f.getFieldName()));
        }
        List<String> columns = new ArrayList<>();
        List<String> pks = new ArrayList<>();
        boolean hasDeleteFlag = false;
        for (BizOdsField field : fieldList) {
            int attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
            int decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            String type = FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen);
            if ("STRING".equals(type)) {
                type = "TEXT";
            }
            boolean pk = pkNames.contains(field.getFieldName());
            if (pk) {
                pks.add(quote(field.getFieldName()));
            }
            hasDeleteFlag |= DELETE_FLAG_COLUMN.equalsIgnoreCase(field.getFieldName());
            columns.add("  " + quote(field.getFieldName()) + " " + type + (pk ? " NOT NULL" : " NULL")
                    + (field.getDesc() == null ? "" : " COMMENT " + literal(field.getDesc())));
        }
        if (!hasDeleteFlag) {
            columns.add("  " + quote(DELETE_FLAG_COLUMN) + " VARCHAR(1) NULL DEFAULT '0' COMMENT '删除标记（1已删除，0未删除）'");
        }
        if (!pks.isEmpty()) {
            columns.add("  PRIMARY KEY (" + String.join(", ", pks) + ")");
        }
        return "CREATE TABLE " + quote(tableNameEn) + " (\n" + String.join(",\n", columns) + "\n)"
                + (tableDesc == null ? "" : " COMMENT=" + literal(tableDesc));
    }

    /**
     * 生成ODS表建表语句，在给定的库上执行并返回该语句。
     */
    public static String createTable(JdbcTemplate template, String tableNameEn, String tableDesc, List<BizOdsField> fieldList) {
        String sql = getOdsTableSql(tableNameEn, tableDesc, fieldList);
        template.execute(sql);
        return sql;
    }

    /** `name`, with backticks inside doubled. */
    private static String quote(String name) {
        return "`" + (name == null ? "" : name.replace("`", "``")) + "`";
    }

    /** 'text', with backslashes and single quotes escaped. */
    private static String literal(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    // ---- DW (dataResource/dw): tables on the "dwd" store ----

    /**
     * 生成DW表建表语句，不执行。主键为标为主键的字段，没有时取 ID_。
     *
     * @param tableNameEn 表名
     * @param tableDesc   表注释
     * @param fieldList   字段（按顺序成列，列名取 fieldCode）
     * @return CREATE TABLE 语句
     */
    public static String getDWDWLTableSql(String tableNameEn, String tableDesc, List<com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField> fieldList) {
        List<String> pkNames = new ArrayList<>();
        fieldList.stream().filter(f -> "1".equals(f.getIsPk())).forEach(f -> pkNames.add(f.getFieldCode()));
        if (pkNames.isEmpty()) {
            fieldList.stream().filter(f -> "ID_".equalsIgnoreCase(f.getFieldCode())).forEach(f -> pkNames.add(f.getFieldCode()));
        }
        List<String> columns = new ArrayList<>();
        List<String> pks = new ArrayList<>();
        for (com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField field : fieldList) {
            int attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
            int decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            String type = FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen);
            boolean pk = pkNames.contains(field.getFieldCode());
            if (pk) {
                pks.add(quote(field.getFieldCode()));
            }
            columns.add("  " + quote(field.getFieldCode()) + " " + ("STRING".equals(type) ? "TEXT" : type) + (pk ? " NOT NULL" : " NULL")
                    + (field.getDesc() == null ? "" : " COMMENT " + literal(field.getDesc())));
        }
        if (!pks.isEmpty()) {
            columns.add("  PRIMARY KEY (" + String.join(", ", pks) + ")");
        }
        return "CREATE TABLE " + quote(tableNameEn) + " (\n" + String.join(",\n", columns) + "\n)"
                + (tableDesc == null ? "" : " COMMENT=" + literal(tableDesc));
    }

    /**
     * 生成DW表建表语句并在给定的库上建表，返回该语句。表已存在时不再建（字段变更后重新生成语句时也调用此方法）。
     */
    public static String createDwTable(JdbcTemplate template, String tableNameEn, String tableDesc, List<com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField> fieldList) {
        String sql = getDWDWLTableSql(tableNameEn, tableDesc, fieldList);
        template.execute("CREATE TABLE IF NOT EXISTS" + sql.substring("CREATE TABLE".length()));
        return sql;
    }
}
