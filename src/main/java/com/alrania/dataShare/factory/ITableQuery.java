/*
 * Contract for reading a table's data: takes query parameters and returns the result data.
 */
package com.alrania.dataShare.factory;

public interface ITableQuery {
     // 查询表的数据
    QueryResultData queryTableData( QueryParam param);
}
