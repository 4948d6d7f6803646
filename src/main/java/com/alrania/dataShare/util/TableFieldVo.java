/*
 * Describes one database table column for the Column interface: name, comment, types, lengths,
 * default value, key and null flags, and owning table. TableVo reads getIsPk from these objects to
 * build its primary-key list. Every field is set independently with no checking, lengths start at
 * 0 and both flags at false, so an unset value reads as zero or false, not as missing.
 */
package com.alrania.dataShare.util;

import com.alrania.table.model.Column;

/**
 * 数据库表字段名和字段注释
 *
 */
public class TableFieldVo implements Column {

    //字段名称
    private String fieldName;
    //注释
    private String comment;

    //是否主键
    private boolean isPk = false;
    //非空
    private boolean isNull = false;
    //字段类型
    private String columnType;
    /**
     * Stored and returned as given, separately from columnType; nothing here keeps the two in
     * step.
     */
    private String fcolumnType;
    //字符长度
    private int charLen = 0;
    //整数长度
    private int intLen = 0;
    //小数点位数
    private int decimalLen = 0;
    //默认值
    private String defaultValue;
    //表名称
    private String tableName;

    public String getFieldName() {
        return fieldName;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public boolean getIsPk() {
        return isPk;
    }

    public boolean getIsNull() {
        return isNull;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getFcolumnType() {
        return fcolumnType;
    }

    public int getCharLen() {
        return charLen;
    }

    public int getIntLen() {
        return intLen;
    }

    public int getDecimalLen() {
        return decimalLen;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getTableName() {
        return tableName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setFcolumnType(String fcolumnType) {
        this.fcolumnType = fcolumnType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIsNull(boolean isNull) {
        this.isNull = isNull;
    }

    /**
     * TableVo reads this flag only when the column is added or the column list is set, so changing
     * it afterwards leaves an existing table's primary-key list unchanged.
     */
    public void setIsPk(boolean isPk) {
        this.isPk = isPk;
    }

    public void setCharLen(int charLen) {
        this.charLen = charLen;
    }

    public void setIntLen(int intLen) {
        this.intLen = intLen;
    }

    public void setDecimalLen(int decimalLen) {
        this.decimalLen = decimalLen;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Always reports 0, and setIsRequired below discards its argument, so no required flag is kept
     * on this class.
     */
    public int getIsRequired() {
        return 0;
    }

    public void setIsRequired(int is_required) {

    }
}
