// Stands in for the in-house framework type; written from the project's call sites (factory/TableOperatorFactory).
package com.alrania.table.operator.impl.postgresql;

import com.alrania.table.model.Column;
import com.alrania.table.model.Table;
import com.alrania.table.operator.impl.BaseTableOperator;

import java.util.List;

/** PostgreSQL DDL: VARCHAR/NUMERIC/TIMESTAMP/BIGINT/TEXT, comments as COMMENT ON statements. */
public class PostgreSQLTableOperator extends BaseTableOperator {

    @Override
    protected String columnType(Column c) {
        switch (type(c)) {
            case "number": return "NUMERIC(" + precisionScale(c) + ")";
            case "date": return "TIMESTAMP";
            case "int": return "BIGINT";
            case "clob":
            case "text": return "TEXT";
            default: return "VARCHAR(" + charLen(c) + ")";
        }
    }

    @Override
    protected List<String> commentStatements(Table table) {
        return commentOnStatements(table);
    }
}
