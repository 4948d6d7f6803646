/*
 * Converts field types in two steps. The first getColumnType turns a platform type label into an
 * internal type name, and the overload turns such a name plus lengths into a SQL column type.
 * Every name the first can return has a branch in the second, so chaining them never fails; an
 * unmatched label ends as an empty string.
 */
package com.alrania.dataShare.util;

public class FieldUtil {

    /**
     * 标准字段类型转换  建模字段类型
     *
     * @param fieldType 中台类型
     * @return 字段类型
     */
    public static String getColumnType(String fieldType) {
        // A null or unknown label falls through to the empty string rather than throwing, since
        // the literal is the receiver of each comparison.
        if ("字符串".equalsIgnoreCase(fieldType)) {
            return "varchar";
        } else if ("小数".equalsIgnoreCase(fieldType)) {
            // The overload below makes DECIMAL(p,s) from "number".
            return "number";
        } else if ("日期".equalsIgnoreCase(fieldType)) {
            return "date";
        } else if ("数值".equals(fieldType) || "数字".equals(fieldType)) {
            return "number";
        } else if ("文本".equalsIgnoreCase(fieldType)) {
            return "text";
        } else {
            return "";
        }
    }

    /**
     * 标准字段类型转换  建模字段类型
     *
     * @param fieldType    中台类型
     * @param charLength   字符长度
     * @param intLength    整型长度
     * @param decimalCount 小数位数
     * @return 字段类型
     */
    public static String getColumnType(String fieldType, int charLength, int intLength, int decimalCount) {
        // Matching is exact and case-sensitive, so "VARCHAR" or null returns an empty string;
        // lengths matter only for varchar, number and int.
        if ("varchar".equals(fieldType)) {
            return "VARCHAR(" + charLength + ')';
        } else if ("number".equals(fieldType)) {
            // Precision is integer digits plus decimals: intLength 10 and decimalCount 2 give
            // DECIMAL(12,2).
            return "DECIMAL(" + (intLength + decimalCount) + "," + decimalCount + ")";
        } else if ("date".equals(fieldType)) {
            return "DATETIME";
        } else if ("int".equals(fieldType)) {
            return "BIGINT(" + intLength + ")";
        } else if ("clob".equals(fieldType)) {
            return "TEXT";
        } else if ("text".equals(fieldType)) {
            return "TEXT";
        } else if ("string".equals(fieldType)) {
            return "STRING";
        } else {
            return "";
        }
    }
}
