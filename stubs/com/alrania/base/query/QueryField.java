// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.query;

import lombok.Data;
import lombok.NoArgsConstructor;

/** One condition of a QueryFilter: a DB column, a value and the comparison. */
@Data
@NoArgsConstructor
public class QueryField {
    private String property;
    private Object value;
    private QueryOP operation = QueryOP.EQUAL;

    public QueryField(String property, Object value, QueryOP operation) {
        this.property = property;
        this.value = value;
        this.operation = operation;
    }
}
