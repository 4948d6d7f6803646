/*
 * Builds CREATE TABLE text for the ODS, APP and DW stores from their field lists. Each builder
 * picks the key from fields with isPk "1", or else from a field named ID_. It maps dataType
 * through FieldUtil.getColumnType and writes STRING as TEXT. Key columns become NOT NULL and the
 * rest NULL. Names go through quote and comments through literal. The create* methods run the text
 * on the given JdbcTemplate: createTable runs plain CREATE TABLE, while createAppTable and
 * createDwTable run an IF NOT EXISTS form but return the plain text. getAppDtTableSql splits a
 * dynamic table into a batch main table and a detail table.
 */
package com.alrania.dataShare.util;

import com.alrania.dataShare.dataResource.ods.model.BizOdsField;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 数据仓库（ODS/DW/APP层）建表语句工具。
 * <p>
 * The layer stores are meant to be Apache Doris, which can't be had here: their stand-in is a MariaDB
 * database registered under the layer's alias ("ods", ...). The DDL built here is therefore MySQL/MariaDB
 * DDL (plain PRIMARY KEY, no Doris key model, DISTRIBUTED BY or PROPERTIES; Doris' STRING type is written
 * as TEXT), and it is what MariaDB runs.
 * <p>
 * Every ODS table also gets the soft-delete column IS_DELE_ (default '0') when its fields lack it,
 * because the collection job flags deleted rows with {@code update ods_<table> set IS_DELE_=1}.
 */
public class DorisUtils {

    /** 软删除标记列 */
    public static final String DELETE_FLAG_COLUMN = "IS_DELE_";

    /**
     * 生成ODS表建表语句，不执行。
     *
     * @param tableNameEn 表英文名
     * @param tableDesc   表注释
     * @param fieldList   字段（按顺序成列）
     * @return CREATE TABLE 语句
     */
    public static String getOdsTableSql(String tableNameEn, String tableDesc, List<BizOdsField> fieldList) {
        // 主键：标为主键的字段，没有时取 ID_
        List<String> pkNames = new ArrayList<>();
        // Only the exact string "1" marks a key field. The ID_ fallback matches case-insensitively
        // but keeps the field's own spelling, so a field "id_" gives key `id_`. With neither, no
        // PRIMARY KEY clause is written and every column is NULL.
        fieldList.stream().filter(f -> "1".equals(f.getIsPk())).forEach(f -> pkNames.add(f.getFieldName()));
        if (pkNames.isEmpty()) {
            fieldList.stream().filter(f -> "ID_".equalsIgnoreCase(f.getFieldName())).forEach(f -> pkNames.add(f.getFieldName()));
        }
        List<String> columns = new ArrayList<>();
        List<String> pks = new ArrayList<>();
        boolean hasDeleteFlag = false;
        for (BizOdsField field : fieldList) {
            // A null length becomes 0 and a null decimal length becomes 4 before the type lookup;
            // the same length is passed as both length arguments.
            int attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
            int decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            String type = FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen);
            if ("STRING".equals(type)) {
                type = "TEXT";
            }
            // Matches on exact name equality, so two fields with the same key name would both be
            // marked NOT NULL and both listed in the key.
            boolean pk = pkNames.contains(field.getFieldName());
            if (pk) {
                pks.add(quote(field.getFieldName()));
            }
            // Case-insensitive and sticky: once any field is named IS_DELE_ (e.g. "is_dele_"), no
            // extra flag column is added.
            hasDeleteFlag |= DELETE_FLAG_COLUMN.equalsIgnoreCase(field.getFieldName());
            // For a non-key field NAME_ with desc 姓名 this gives "  `NAME_` <type from FieldUtil>
            // NULL COMMENT '姓名'"; a field with no desc gets no COMMENT.
            columns.add("  " + quote(field.getFieldName()) + " " + type + (pk ? " NOT NULL" : " NULL")
                    + (field.getDesc() == null ? "" : " COMMENT " + literal(field.getDesc())));
        }
        // Added after the business columns and before the key clause, so PRIMARY KEY stays the
        // last entry. An empty field list still yields a table holding only IS_DELE_.
        if (!hasDeleteFlag) {
            columns.add("  " + quote(DELETE_FLAG_COLUMN) + " VARCHAR(1) NULL DEFAULT '0' COMMENT '删除标记（1已删除，0未删除）'");
        }
        if (!pks.isEmpty()) {
            columns.add("  PRIMARY KEY (" + String.join(", ", pks) + ")");
        }
        // Entries are joined with ",\n" and there is no trailing semicolon; the table COMMENT is
        // added only when tableDesc is non-null.
        return "CREATE TABLE " + quote(tableNameEn) + " (\n" + String.join(",\n", columns) + "\n)"
                + (tableDesc == null ? "" : " COMMENT=" + literal(tableDesc));
    }

    /**
     * 生成ODS表建表语句，在给定的库上执行并返回该语句。
     */
    public static String createTable(JdbcTemplate template, String tableNameEn, String tableDesc, List<BizOdsField> fieldList) {
        // Plain CREATE TABLE: if the table already exists, the database rejects it and
        // JdbcTemplate throws, so nothing is returned.
        String sql = getOdsTableSql(tableNameEn, tableDesc, fieldList);
        template.execute(sql);
        return sql;
    }

    /** `name`, with backticks inside doubled. */
    private static String quote(String name) {
        // Example: a`b becomes `a``b`. A null name yields the empty identifier ``.
        return "`" + (name == null ? "" : name.replace("`", "``")) + "`";
    }

    /** 'text', with backslashes and single quotes escaped. */
    private static String literal(String text) {
        // Example: O'Brien becomes 'O''Brien' and a backslash is doubled. There is no null check,
        // so callers test desc and tableDesc for null first.
        return "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    // ---- APP (dataResource/app): tables of the "app" store ----

    /** 动态表明细表名的后缀（主表以数据资源编码命名） */
    public static final String APP_DETAIL_TABLE_SUFFIX = "_d";

    /** 动态表明细表中指向主表批次（主表ID_）的列 */
    public static final String APP_BATCH_COLUMN = "PC_ID_";

    /**
     * 生成APP表建表语句，不执行。
     */
    public static String getAPPTableSql(String tableNameEn, String tableDesc,
                                        List<com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField> fieldList) {
        // Shares appTableSql with createAppTable; only the CREATE prefix differs.
        return appTableSql("CREATE TABLE ", tableNameEn, tableDesc, fieldList);
    }

    /**
     * 生成APP表建表语句，在给定的库上执行并返回该语句（不带 IF NOT EXISTS）。表已存在时不变：字段修改后也用它
     * 刷新保存的建表语句。
     */
    public static String createAppTable(JdbcTemplate template, String tableNameEn, String tableDesc,
                                        List<com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField> fieldList) {
        // The text is built twice from the same fields: the executed form has IF NOT EXISTS, and
        // the returned form does not.
        template.execute(appTableSql("CREATE TABLE IF NOT EXISTS ", tableNameEn, tableDesc, fieldList));
        return getAPPTableSql(tableNameEn, tableDesc, fieldList);
    }

    /**
     * 动态表的两条建表语句：tableSql 为主表（批次表，表名为数据资源编码），含非业务字段（没有 ID_ 时补上）；
     * detailTableSql 为明细表（编码 + "_d"），含 ID_、批次列 PC_ID_ 与业务字段（字段类别 "2"）。
     */
    public static java.util.Map<String, String> getAppDtTableSql(String code, String tableDesc,
                                                                  List<com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField> fieldList) {
        // Every field whose fieldType is not "2" (a null type included) goes to the main table, in
        // field order.
        List<com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField> main = new ArrayList<>(), detail = new ArrayList<>();
        fieldList.stream().filter(f -> !"2".equals(f.getFieldType())).forEach(main::add);
        // An ID_ column with isPk "1" is put first when missing. Example: main fields NAME_ and
        // CODE_ with no key become ID_, NAME_, CODE_ with PRIMARY KEY (`ID_`). If another field
        // already has isPk "1", that field and ID_ form a composite key.
        if (main.stream().noneMatch(f -> "ID_".equalsIgnoreCase(f.getFieldCode()))) {
            main.add(0, appColumn("ID_", "主键", "1"));
        }
        // The detail table always starts with ID_ (key) and PC_ID_ (not key). Type-2 fields with
        // those names are dropped to avoid duplicate columns.
        detail.add(appColumn("ID_", "主键", "1"));
        detail.add(appColumn(APP_BATCH_COLUMN, "批次ID", "0"));
        fieldList.stream().filter(f -> "2".equals(f.getFieldType()) && !"ID_".equalsIgnoreCase(f.getFieldCode())
            && !APP_BATCH_COLUMN.equalsIgnoreCase(f.getFieldCode())).forEach(detail::add);
        // LinkedHashMap keeps tableSql before detailTableSql when iterated.
        java.util.Map<String, String> sql = new java.util.LinkedHashMap<>();
        sql.put("tableSql", appTableSql("CREATE TABLE ", code, tableDesc, main));
        // The detail table is named code + "_d", and its comment gets 明细 appended only when
        // tableDesc is non-null.
        sql.put("detailTableSql", appTableSql("CREATE TABLE ", code + APP_DETAIL_TABLE_SUFFIX, tableDesc == null ? null : tableDesc + "明细", detail));
        return sql;
    }

    /**
     * Builds a field with no decimal length, so appTableSql uses its default of 4. Example:
     * appColumn("PC_ID_", "批次ID", "0") gives a varchar field of length 64 that is not a key.
     */
    private static com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField appColumn(String code, String desc, String isPk) {
        com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField field = new com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField();
        field.setFieldCode(code);
        field.setDesc(desc);
        field.setDataType("varchar");
        field.setAttrLength(64);
        field.setIsPk(isPk);
        return field;
    }

    /** Columns in field order; the key is the fields marked isPk "1", else ID_. */
    private static String appTableSql(String create, String tableNameEn, String tableDesc,
                                      List<com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField> fieldList) {
        // Same key rule as the ODS builder, but on fieldCode, and with no soft-delete column
        // added.
        List<String> pkNames = new ArrayList<>();
        fieldList.stream().filter(f -> "1".equals(f.getIsPk())).forEach(f -> pkNames.add(f.getFieldCode()));
        if (pkNames.isEmpty()) {
            fieldList.stream().filter(f -> "ID_".equalsIgnoreCase(f.getFieldCode())).forEach(f -> pkNames.add(f.getFieldCode()));
        }
        List<String> columns = new ArrayList<>();
        for (com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField field : fieldList) {
            int attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
            int decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            String type = FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen);
            boolean pk = pkNames.contains(field.getFieldCode());
            columns.add("  " + quote(field.getFieldCode()) + " " + ("STRING".equals(type) ? "TEXT" : type) + (pk ? " NOT NULL" : " NULL")
                + (field.getDesc() == null ? "" : " COMMENT " + literal(field.getDesc())));
        }
        if (!pkNames.isEmpty()) {
            // Key columns are listed in field order and quoted here, since pkNames holds raw
            // codes.
            columns.add("  PRIMARY KEY (" + pkNames.stream().map(DorisUtils::quote).collect(java.util.stream.Collectors.joining(", ")) + ")");
        }
        return create + quote(tableNameEn) + " (\n" + String.join(",\n", columns) + "\n)"
            + (tableDesc == null ? "" : " COMMENT=" + literal(tableDesc));
    }

    // ---- DW (dataResource/dw): tables on the "dwd" store ----

    /**
     * 生成DW表建表语句，不执行。主键为标为主键的字段，没有时取 ID_。
     *
     * @param tableNameEn 表名
     * @param tableDesc   表注释
     * @param fieldList   字段（按顺序成列，列名取 fieldCode）
     * @return CREATE TABLE 语句
     */
    public static String getDWDWLTableSql(String tableNameEn, String tableDesc, List<com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField> fieldList) {
        // Same as the ODS builder, but names come from fieldCode and no IS_DELE_ column is added.
        List<String> pkNames = new ArrayList<>();
        fieldList.stream().filter(f -> "1".equals(f.getIsPk())).forEach(f -> pkNames.add(f.getFieldCode()));
        if (pkNames.isEmpty()) {
            fieldList.stream().filter(f -> "ID_".equalsIgnoreCase(f.getFieldCode())).forEach(f -> pkNames.add(f.getFieldCode()));
        }
        List<String> columns = new ArrayList<>();
        List<String> pks = new ArrayList<>();
        for (com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField field : fieldList) {
            int attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
            int decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            String type = FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen);
            boolean pk = pkNames.contains(field.getFieldCode());
            if (pk) {
                pks.add(quote(field.getFieldCode()));
            }
            columns.add("  " + quote(field.getFieldCode()) + " " + ("STRING".equals(type) ? "TEXT" : type) + (pk ? " NOT NULL" : " NULL")
                    + (field.getDesc() == null ? "" : " COMMENT " + literal(field.getDesc())));
        }
        if (!pks.isEmpty()) {
            columns.add("  PRIMARY KEY (" + String.join(", ", pks) + ")");
        }
        return "CREATE TABLE " + quote(tableNameEn) + " (\n" + String.join(",\n", columns) + "\n)"
                + (tableDesc == null ? "" : " COMMENT=" + literal(tableDesc));
    }

    /**
     * 生成DW表建表语句并在给定的库上建表，返回该语句。表已存在时不再建（字段变更后重新生成语句时也调用此方法）。
     */
    public static String createDwTable(JdbcTemplate template, String tableNameEn, String tableDesc, List<com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField> fieldList) {
        String sql = getDWDWLTableSql(tableNameEn, tableDesc, fieldList);
        // Replaces the leading "CREATE TABLE" and keeps the following space: "CREATE TABLE `t` (…"
        // runs as "CREATE TABLE IF NOT EXISTS `t` (…". This relies on getDWDWLTableSql always
        // starting with that prefix.
        template.execute("CREATE TABLE IF NOT EXISTS" + sql.substring("CREATE TABLE".length()));
        return sql;
    }
}
