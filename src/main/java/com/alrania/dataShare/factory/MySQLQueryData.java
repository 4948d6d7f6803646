/*
 * Returns one page of a physical table's data using two JDBC queries that share one WHERE clause.
 * The first is a COUNT for the total; the second selects the mapped columns, with an optional
 * ORDER BY and LIMIT/OFFSET. Search entries become AND-joined LIKE conditions whose values are
 * bound as parameters.
 */
package com.alrania.dataShare.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages, searches and sorts the rows of a physical table. Only the fields named in the param are
 * selected, searched or sorted on, so every column in the SQL is one the table defines.
 */
public class MySQLQueryData implements ITableQuery {

    @Override
    public QueryResultData queryTableData(QueryParam param) {
        Map<String, String> field = param.getField();
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        List<Object> args = new ArrayList<>();
        // A search entry is dropped when its column is not a key of the field map or its value is
        // null or empty. A search of {name: "ab"} adds "AND name LIKE ?" bound to "%ab%".
        if (param.getSearch() != null) {
            param.getSearch().forEach((column, value) -> {
                if (field.containsKey(column) && value != null && !value.isEmpty()) {
                    where.append(" AND ").append(column).append(" LIKE ?");
                    args.add("%" + value + "%");
                }
            });
        }
        String from = " FROM " + param.getTableName() + where;
        // The count runs before the paging values are appended to args, so it binds only the
        // search values.
        long total = param.getJdbcTemplate().queryForObject("SELECT COUNT(*)" + from, Long.class, args.toArray());

        StringBuilder sql = new StringBuilder("SELECT " + String.join(",", field.keySet()) + from);
        if (param.getSortField() != null && field.containsKey(param.getSortField())) {
            // Any sort order other than desc (case-insensitive), including null, sorts ascending.
            sql.append(" ORDER BY ").append(param.getSortField()).append("desc".equalsIgnoreCase(param.getSortOrder()) ? " DESC" : " ASC");
        }
        // A missing or non-positive page becomes 1, and a missing or non-positive page size
        // becomes 10. For example, page 3 with size 10 gives OFFSET 20.
        int page = param.getPage() == null || param.getPage() < 1 ? 1 : param.getPage();
        int pageSize = param.getPageSize() == null || param.getPageSize() < 1 ? 10 : param.getPageSize();
        sql.append(" LIMIT ? OFFSET ?");
        args.add(pageSize);
        args.add((page - 1) * pageSize);

        QueryResultData result = new QueryResultData();
        result.setColumns(field);
        result.setRows(param.getJdbcTemplate().queryForList(sql.toString(), args.toArray()));
        result.setTotal(total);
        result.setPage(page);
        result.setPageSize(pageSize);
        return result;
    }
}
