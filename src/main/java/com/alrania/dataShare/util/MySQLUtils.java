/*
 * Sets up change capture on a table in the exchange database. createTiger first creates the two
 * log tables if absent. It then builds one AFTER trigger each for INSERT, UPDATE and DELETE with
 * initTriggerSql, runs them, and returns the texts keyed insert, update and delete. Each trigger
 * writes one row to BIZ_CLUSTER_TEMP_DATA and one to BIZ_CLUSTER_COLLECT_DATA, each with a
 * dash-free UUID id, the event code (1, 2 or 3) and the changed row's ID_. The watched table
 * therefore needs an ID_ column.
 */
package com.alrania.dataShare.util;

import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * MySQL触发器工具类：在交换库的汇聚表上创建采集变更数据的触发器。
 * 每次新增(1)、修改(2)、删除(3)都写入一行 BIZ_CLUSTER_TEMP_DATA（按日统计）和一行 BIZ_CLUSTER_COLLECT_DATA（同步到ODS）。
 */
public class MySQLUtils {

    /**
     * 触发器写入的两张表，建在交换库中
     */
    private static final String CREATE_TEMP_DATA_SQL = "CREATE TABLE IF NOT EXISTS BIZ_CLUSTER_TEMP_DATA (ID_ VARCHAR(64) NOT NULL PRIMARY KEY,"
            + " COMPANY_NAME_ VARCHAR(200), SYS_NAME_ VARCHAR(200), SYS_CODE_ VARCHAR(200), NAME_ VARCHAR(200), CODE_ VARCHAR(200),"
            + " TABLE_NAME_ VARCHAR(200), DATA_TYPE_ INT, SRC_ID_ VARCHAR(500), CREATE_TIME_ DATETIME) DEFAULT CHARSET = utf8mb4";
    /**
     * Narrower than the temp table: only the table name, event code, source ID_ and time, with no
     * company or system columns.
     */
    private static final String CREATE_COLLECT_DATA_SQL = "CREATE TABLE IF NOT EXISTS BIZ_CLUSTER_COLLECT_DATA (ID_ VARCHAR(64) NOT NULL PRIMARY KEY,"
            + " TABLE_NAME_ VARCHAR(200), DATA_TYPE_ INT, SRC_ID_ VARCHAR(500), CREATE_TIME_ DATETIME) DEFAULT CHARSET = utf8mb4";

    /**
     * 创建表的新增、修改、删除触发器
     *
     * @return 触发器语句，键为 insert、update、delete
     */
    public static Map<String, String> createTiger(JdbcTemplate template, String tableName, String companyName, String sysName,
                                                  String sysCode, String name, String code) {
        // IF NOT EXISTS lets repeated calls pass these two steps. CREATE TRIGGER has no such
        // guard, so a second call on the same table fails at the first trigger that already
        // exists.
        template.execute(CREATE_TEMP_DATA_SQL);
        template.execute(CREATE_COLLECT_DATA_SQL);
        Map<String, String> triggers = new HashMap<>();
        triggers.put("insert", initTriggerSql(tableName, companyName, sysName, sysCode, name, code, "INSERT", "1"));
        triggers.put("update", initTriggerSql(tableName, companyName, sysName, sysCode, name, code, "UPDATE", "2"));
        triggers.put("delete", initTriggerSql(tableName, companyName, sysName, sysCode, name, code, "DELETE", "3"));
        // HashMap order is not fixed, so which trigger is created first is unspecified; a failure
        // midway can leave some of the three in place.
        for (String sql : triggers.values()) {
            template.execute(sql);
        }
        return triggers;
    }

    /**
     * 生成触发器语句
     *
     * @param event    INSERT、UPDATE、DELETE
     * @param dataType 1新增、2修改、3删除
     */
    public static String initTriggerSql(String tableName, String companyName, String sysName, String sysCode, String name,
                                        String code, String event, String dataType) {
        // A DELETE trigger has no NEW row, so it records OLD.ID_. INSERT and UPDATE record
        // NEW.ID_, which for an update is the post-change id.
        String row = "DELETE".equals(event) ? "OLD" : "NEW";
        // Example: table T_A and event UPDATE give a trigger named T_A_update_tiger. The table
        // name is spliced in unquoted, while the descriptive values go through literal. The
        // BEGIN…END body is sent as one JDBC statement, so no DELIMITER change is needed.
        return "CREATE TRIGGER " + tableName + "_" + event.toLowerCase() + "_tiger AFTER " + event + " ON " + tableName + " FOR EACH ROW\n"
                + "BEGIN\n"
                + "  INSERT INTO BIZ_CLUSTER_TEMP_DATA (ID_, COMPANY_NAME_, SYS_NAME_, SYS_CODE_, NAME_, CODE_, TABLE_NAME_, DATA_TYPE_, SRC_ID_, CREATE_TIME_)\n"
                + "  VALUES (REPLACE(UUID(), '-', ''), " + literal(companyName) + ", " + literal(sysName) + ", " + literal(sysCode) + ", "
                + literal(name) + ", " + literal(code) + ", " + literal(tableName) + ", " + dataType + ", " + row + ".ID_, NOW());\n"
                + "  INSERT INTO BIZ_CLUSTER_COLLECT_DATA (ID_, TABLE_NAME_, DATA_TYPE_, SRC_ID_, CREATE_TIME_)\n"
                + "  VALUES (REPLACE(UUID(), '-', ''), " + literal(tableName) + ", " + dataType + ", " + row + ".ID_, NOW());\n"
                + "END";
    }

    /**
     * A quoted SQL string literal; null becomes the empty string.
     */
    public static String literal(String value) {
        // Example: null gives '' and it's gives 'it''s'; backslashes are doubled.
        return "'" + (value == null ? "" : value.replace("\\", "\\\\").replace("'", "''")) + "'";
    }
}
