// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.query;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A paged query as the client sends it:
 * {"pageBean":{"page":1,"pageSize":10},"querys":[{"property":"NAME_","value":"x","operation":"LIKE"}],
 * "sorter":[{"property":"SN_","direction":"ASC"}]}. Properties are DB column names.
 */
@Data
public class QueryFilter<T> {
    private PageBean pageBean = new PageBean();
    private List<QueryField> querys = new ArrayList<>();
    private List<FieldSort> sorter = new ArrayList<>();

    public void addFilter(String property, Object value, QueryOP operation) {
        querys.add(new QueryField(property, value, operation));
    }
}
