// Stands in for the in-house framework type; written from the project's call sites (util/TableVo).
package com.alrania.table.model;

import java.util.List;

/** A table definition as read by the DDL generators; util.TableVo implements it. */
public interface Table {
    String getTableName();
    String getComment();
    List<Column> getColumnList();
    /** Primary-key columns (the name's spelling is the callers'). */
    List<Column> getPrimayKey();
}
