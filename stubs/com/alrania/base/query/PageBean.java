// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.query;

import lombok.Data;

/** The page asked for: 1-based page number and page size. */
@Data
public class PageBean {
    private int page = 1;
    private int pageSize = 10;
    private boolean showTotal = true;
}
