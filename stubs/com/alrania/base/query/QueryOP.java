// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.query;

/** The comparison of one query condition. */
public enum QueryOP {
    EQUAL, NOT_EQUAL, LIKE, GREAT, GREAT_EQUAL, LESS, LESS_EQUAL, IN, NOT_IN, IS_NULL, NOTNULL
}
