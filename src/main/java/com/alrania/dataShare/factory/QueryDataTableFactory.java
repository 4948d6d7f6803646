/*
 * Picks a query implementation from the database type in the parameters and runs the table query
 * on it. The type is matched ignoring case. Each of oracle, mysql, sqlserver, sqlserver2005, db2,
 * h2, dm and postgresql leads to a fresh MySQLQueryData, and any other name throws.
 */
package com.alrania.dataShare.factory;

public class QueryDataTableFactory {
	
	
    public static QueryResultData getTableData(QueryParam param) throws Exception {

        // getDbType must not be null, because equalsIgnoreCase is called on it. A null type ends
        // in a NullPointerException instead of the type error below.
        String dbType = param.getDbType();
        if (dbType.equalsIgnoreCase("oracle")) {

            return new MySQLQueryData().queryTableData(param);

        } else if (dbType.equalsIgnoreCase("mysql")) {
            return new MySQLQueryData().queryTableData(param);
        } else if (dbType.equalsIgnoreCase("sqlserver")||dbType.equalsIgnoreCase("sqlserver2005")) {

            return new MySQLQueryData().queryTableData(param);
        } else if (dbType.equalsIgnoreCase("db2")) {

            return new MySQLQueryData().queryTableData(param);
        } else if (dbType.equalsIgnoreCase("h2")) {
            return new MySQLQueryData().queryTableData(param);
        }else if (dbType.equalsIgnoreCase("dm")) {
            return new MySQLQueryData().queryTableData(param);
        } else if (dbType.equalsIgnoreCase("postgresql")) {
            return new MySQLQueryData().queryTableData(param);
        } else {
            throw new Exception("数据库类型错误");
        }
    }
}
