// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.query;

import lombok.Data;

/** One sort of a QueryFilter: a DB column and ASC or DESC. */
@Data
public class FieldSort {
    private String property;
    private String direction = "ASC";
}
