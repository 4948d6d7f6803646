// Stands in for the in-house framework type; written from the project's call sites (factory/TableOperatorFactory).
package com.alrania.table.operator.impl.mysql;

import com.alrania.table.model.Column;
import com.alrania.table.model.Table;
import com.alrania.table.operator.impl.BaseTableOperator;

/** MySQL / MariaDB DDL: types as in util.FieldUtil, inline column and table comments, utf8mb4 text. */
public class MySQLTableOperator extends BaseTableOperator {

    @Override
    protected String columnType(Column c) {
        switch (type(c)) {
            case "number": return "DECIMAL(" + precisionScale(c) + ")";
            case "date": return "DATETIME";
            case "int": return c.getIntLen() > 0 && c.getIntLen() <= 20 ? "BIGINT(" + c.getIntLen() + ")" : "BIGINT";
            case "clob":
            case "text": return "TEXT";
            default: return "VARCHAR(" + charLen(c) + ")";
        }
    }

    @Override
    protected String inlineComment(Column c) {
        return notEmpty(c.getComment()) ? " COMMENT " + literal(c.getComment()) : "";
    }

    @Override
    protected String tableOptions(Table table) {
        return " DEFAULT CHARSET=utf8mb4" + (notEmpty(table.getComment()) ? " COMMENT=" + literal(table.getComment()) : "");
    }

    /** MySQL also treats backslash as an escape character inside literals. */
    @Override
    protected String literal(String text) {
        return super.literal(text.replace("\\", "\\\\"));
    }
}
