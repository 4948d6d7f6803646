// Stands in for the in-house framework type; written from the project's call sites (factory/TableOperatorFactory).
package com.alrania.table.operator.impl.sqlserver;

import com.alrania.table.model.Column;
import com.alrania.table.operator.impl.BaseTableOperator;

/** SQL Server DDL: NVARCHAR/DECIMAL/DATETIME2/BIGINT/NVARCHAR(MAX); comments are not written. */
public class SQLServerTableOperator extends BaseTableOperator {

    @Override
    protected String columnType(Column c) {
        switch (type(c)) {
            case "number": return "DECIMAL(" + precisionScale(c) + ")";
            case "date": return "DATETIME2";
            case "int": return "BIGINT";
            case "clob":
            case "text": return "NVARCHAR(MAX)";
            default: return charLen(c) > 4000 ? "NVARCHAR(MAX)" : "NVARCHAR(" + charLen(c) + ")";
        }
    }

    @Override
    protected String literal(String text) {
        return "N" + super.literal(text);
    }
}
