// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.query;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/** One page of rows with the total count. */
@Data
@NoArgsConstructor
public class PageList<T> {
    private List<T> rows;
    private long total;
    private long page;
    private long pageSize;

    public PageList(IPage<T> iPage) {
        this.rows = iPage.getRecords();
        this.total = iPage.getTotal();
        this.page = iPage.getCurrent();
        this.pageSize = iPage.getSize();
    }
}
