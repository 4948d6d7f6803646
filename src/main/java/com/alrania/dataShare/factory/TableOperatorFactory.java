/*
 * Maps a database type name, ignoring case, to a new table operator for mysql, oracle, postgresql
 * or sqlserver.
 */
package com.alrania.dataShare.factory;

import com.alrania.table.operator.impl.BaseTableOperator;
import com.alrania.table.operator.impl.mysql.MySQLTableOperator;
import com.alrania.table.operator.impl.oracle.OracleTableOperator;
import com.alrania.table.operator.impl.postgresql.PostgreSQLTableOperator;
import com.alrania.table.operator.impl.sqlserver.SQLServerTableOperator;

public class TableOperatorFactory {


    /**
     * 获取TableOperator
     * @param dbType
     * @return
     */
    public static BaseTableOperator getTableOperator(String dbType){
        // The literal comes first, so a null dbType falls through to the null return instead of
        // throwing.
        if ("mysql".equalsIgnoreCase(dbType)){
            return new MySQLTableOperator();
        }else if ("oracle".equalsIgnoreCase(dbType)){
            return new OracleTableOperator();
        }else if ("postgresql".equalsIgnoreCase(dbType)){
            return new PostgreSQLTableOperator();
        }else if ("sqlserver".equalsIgnoreCase(dbType)){
            return new SQLServerTableOperator();
        }
        // Any other name yields null, including sqlserver2005 and null itself, so callers must
        // check the result before use.
        return null;
    }
}
