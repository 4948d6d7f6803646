// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.manager;

import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.baomidou.mybatisplus.extension.service.IService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface BaseManager<T> extends IService<T> {
    /** The row of the id, or null. */
    T get(Serializable id);

    /** Inserts the row; an id already set is kept, an empty one is filled in. */
    void create(T entity);

    /** Updates the row by its id, leaving null fields as they are. */
    void update(T entity);

    List<T> getAll();

    PageList<T> query(QueryFilter<T> queryFilter);

    /** The next SN_ among the rows matching column = value for each entry; null means all rows. */
    Integer getNextSequence(Map<String, Object> params);

    /** Sets SN_ of each row: key the row id, value its new SN_. */
    void updateSequence(Map<String, Integer> params);

    /** Inserts a tree node under its parent and returns its id. */
    String insertTree(T node);

    /** Updates a tree node, renaming its descendants' full names when its name changed; null on failure. */
    String updateTree(T node, String oldName);
}
