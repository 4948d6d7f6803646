// Stands in for the in-house framework type; written from the project's call sites (factory/TableOperatorFactory).
package com.alrania.table.operator.impl.oracle;

import com.alrania.table.model.Column;
import com.alrania.table.model.Table;
import com.alrania.table.operator.impl.BaseTableOperator;

import java.util.List;

/** Oracle DDL: VARCHAR2/NUMBER/DATE/CLOB, comments as COMMENT ON statements. */
public class OracleTableOperator extends BaseTableOperator {

    @Override
    protected String columnType(Column c) {
        switch (type(c)) {
            case "number": return "NUMBER(" + precisionScale(c) + ")";
            case "date": return "DATE";
            case "int": return "NUMBER(19)";
            case "clob":
            case "text": return "CLOB";
            default: return charLen(c) > 4000 ? "CLOB" : "VARCHAR2(" + charLen(c) + ")";
        }
    }

    @Override
    protected List<String> commentStatements(Table table) {
        return commentOnStatements(table);
    }
}
