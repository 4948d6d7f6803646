/*
 * Holds a table's name, comment and columns, plus a second list of the columns whose getIsPk was
 * true when they arrived, so callers get the primary key without filtering. Both lists start empty
 * and are handed out directly, so edits made through the getters bypass that bookkeeping.
 */
package com.alrania.dataShare.util;

import com.alrania.table.model.Column;
import com.alrania.table.model.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TableVo implements Table {
    //表名
    private String tableName;
    //注释
    private String comment;
    //所有数据库表字段
    private List<Column> columns = new ArrayList<>();
    //主键列表
    private List<Column> primaryKey = new ArrayList<>();

    public TableVo() {
    }

    public String getTableName() {
        return tableName;
    }

    public String getComment() {
        return comment;
    }

    public List<Column> getColumnList() {
        return columns;
    }

    public List<Column> getPrimayKey() {
        return primaryKey;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setColumnList(List<Column> columns) {
        this.columns = columns;
        // Rebuilds the key list from scratch by filtering the new columns; a null list throws
        // NullPointerException here.
        primaryKey = columns.stream().filter(column -> column.getIsPk()).collect(Collectors.toList());
    }

    /**
     * Appends to the current list, which after setColumnList is the caller's own list and must
     * therefore accept additions.
     */
    public void addColumn(Column column){
        this.columns.add(column);
        if(column.getIsPk()){
            primaryKey.add(column);
        }
    }
}
