// Stands in for the in-house framework type; written from the project's call sites (util/TableFieldVo).
package com.alrania.table.model;

/** A table column as read by the DDL generators; util.TableFieldVo implements it. */
public interface Column {
    String getFieldName();
    String getComment();
    boolean getIsPk();
    boolean getIsNull();
    String getColumnType();
    String getFcolumnType();
    int getCharLen();
    int getIntLen();
    int getDecimalLen();
    String getDefaultValue();
    String getTableName();
    int getIsRequired();

    void setFieldName(String fieldName);
    void setComment(String comment);
    void setIsPk(boolean isPk);
    void setIsNull(boolean isNull);
    void setColumnType(String columnType);
    void setFcolumnType(String fcolumnType);
    void setCharLen(int charLen);
    void setIntLen(int intLen);
    void setDecimalLen(int decimalLen);
    void setDefaultValue(String defaultValue);
    void setTableName(String tableName);
    void setIsRequired(int isRequired);
}
