/*
 * Runs the data-collection flow through MockMvc against MariaDB: saving datasource aliases,
 * registering a provider whose database account is created on an exchange database, defining
 * collection tables from JSON or spreadsheets, publishing them as real tables with insert, update
 * and delete triggers, loading and querying their data, and carrying captured changes into ODS
 * tables with the daily jobs. clean empties the bookkeeping tables and recreates the exch_test and
 * ods_test databases before each test, and exch reads the exchange database directly to check what
 * publishing and the triggers did. The helpers stack: provider saves both aliases and the
 * provider, personTable adds dct_person under it, and publishedPerson deploys that table.
 */
package com.alrania.dataShare.dataCollect;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrania.base.util.DataSourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Data collection: datasources, providers, collection tables published with change-capture
 * triggers on an exchange database, their data, and the carrying of changes into ODS.
 */
@SpringBootTest
@AutoConfigureMockMvc
class DataCollectJobsTest {
    /**
     * Endpoint prefixes for datasources, providers, collection tables, fields and the daily data
     * counts.
     */
    static final String DS = "/biz/datasourcesRelation/v1/", INFO = "/biz/dataCollect/clusterInfo/v1/",
        TAB = "/biz/dataCollect/clusterTable/v1/", FLD = "/biz/dataCollect/clusterField/v1/", COUNT = "/biz/dataCollect/clusterDataCount/v1/";

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate db;
    /**
     * A plain connection to exch_test, rebuilt in clean because that database is dropped and
     * created again; through it the tests see tables, triggers and the BIZ_CLUSTER_COLLECT_DATA
     * change rows on the exchange side.
     */
    JdbcTemplate exch;

    @BeforeEach
    void clean() {
        // Every listed table in the application's database is emptied, so counts and sums below
        // start from zero.
        for (String t : List.of("BIZ_DATASOURCES_RELATION", "BIZ_CLUSTER_INFO", "BIZ_CLUSTER_INFO_MODE", "BIZ_CLUSTER_TABLE", "BIZ_CLUSTER_TABLE_FIELD",
            "BIZ_CLUSTER_TABLE_TRIGGER", "BIZ_CLUSTER_DATA_COUNT", "BIZ_CLUSTER_TEMP_DATA_LOG", "BIZ_CLUSTER_TEMP_DATA", "BIZ_CLUSTER_COLLECT_DATA",
            "BIZ_ODS_CATALOGS_TABLE", "BIZ_ODS_CATALOGS_TABLE_FIELD", "BIZ_SCHEDULER_COLLECT_TIMES")) {
            db.update("DELETE FROM " + t);
        }
        db.update("DELETE FROM SYS_DATA_SOURCE WHERE ALIAS_ IN ('ods', 'exch_test', 'pg_test')");
        // prov_test is the account saveClusterInfo creates; it is dropped so each test starts
        // without it, which the count of exactly one in registerProviderWithItsAccount relies on.
        db.execute("DROP USER IF EXISTS 'prov_test'@'%'");
        for (String database : List.of("exch_test", "ods_test")) {
            // Dropping and recreating both databases removes published tables, triggers and ODS
            // tables left by an earlier test.
            db.execute("DROP DATABASE IF EXISTS " + database);
            db.execute("CREATE DATABASE " + database);
        }
        for (String alias : List.of("ods", "exch_test", "pg_test")) {
            // The three aliases are evicted from DataSourceUtil, as is done again after a URL
            // change, because their databases were just replaced.
            DataSourceUtil.evict(alias);
        }
        exch = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/exch_test", "datashare", "datashare"));
    }

    ResultActions json(MockHttpServletRequestBuilder req, String body) throws Exception {
        // Every single quote becomes a double quote, so bodies can be written with ' inside Java
        // strings; a value needing a real apostrophe has to be sent with mvc.perform directly, as
        // the apostrophe test does.
        return mvc.perform(req.contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"')));
    }

    ResultActions upload(String url, byte[] xls, String name, String value) throws Exception {
        // The file part is always named file with filename a.xls; the one extra parameter names
        // the provider or table the sheet belongs to.
        return mvc.perform(multipart(url).file(new MockMultipartFile("file", "a.xls", "application/vnd.ms-excel", xls)).param(name, value));
    }

    /** An .xls whose rows, from the first, are the given ones (null = empty row); cells split on '|'. */
    static byte[] xls(String... rows) throws Exception {
        try (HSSFWorkbook book = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            HSSFSheet sheet = book.createSheet("s");
            for (int r = 0; r < rows.length; r++) {
                HSSFRow row = sheet.createRow(r);
                // split with limit -1 keeps trailing empty cells, so "org|机构表|机构|ORG|" gives five
                // cells with an empty last one and "x||x|X" keeps its empty second cell; a null
                // row is still created, so xls(null, null, header, ...) puts the header on row
                // index 2.
                String[] cells = rows[r] == null ? new String[0] : rows[r].split("\\|", -1);
                for (int c = 0; c < cells.length; c++) {
                    row.createCell(c).setCellValue(cells[c]);
                }
            }
            book.write(out);
            return out.toByteArray();
        }
    }

    /**
     * Reads the cells of a 0-based row of the first sheet as strings, to check downloaded
     * workbooks.
     */
    static List<String> sheetRow(byte[] xls, int row) throws Exception {
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(xls))) {
            List<String> cells = new java.util.ArrayList<>();
            book.getSheetAt(0).getRow(row).forEach(cell -> cells.add(cell.toString()));
            return cells;
        }
    }

    /**
     * queryForObject demands exactly one row, so each lookup also fails if the name or code it
     * matches is not unique.
     */
    String id(String sql, Object... args) {
        return db.queryForObject(sql, String.class, args);
    }

    /**
     * The user name is always datashare; type is the datasourcesType, which the tests use as 1 for
     * the exchange alias, 2 for ODS and 4 for the PostgreSQL one.
     */
    ResultActions saveDatasource(String name, String alias, String dbType, String driver, String url, String password, int type) throws Exception {
        return mvc.perform(post(DS + "save").contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(new JSONObject()
            .fluentPut("name", name).fluentPut("alias", alias).fluentPut("dbType", dbType).fluentPut("driverClassName", driver)
            .fluentPut("url", url).fluentPut("userName", "datashare").fluentPut("password", password).fluentPut("datasourcesType", type))));
    }

    /** The exchange and ods aliases, and a provider with its database account on the exchange alias. */
    String provider() throws Exception {
        saveDatasource("交换库", "exch_test", "mysql", "org.mariadb.jdbc.Driver", "jdbc:mariadb://127.0.0.1:3306/exch_test", "datashare", 1);
        saveDatasource("ODS库", "ods", "mysql", "org.mariadb.jdbc.Driver", "jdbc:mariadb://127.0.0.1:3306/ods_test", "datashare", 2);
        // sysTableCode dct becomes the prefix of the table names under this provider, and
        // prov_test with password p1 is the account created on exch_test.
        json(post(INFO + "saveClusterInfo"), "{'name':'提供方','companyName':'甲公司','sysName':'甲系统','sysCode':'SYSA','sysTableCode':'dct',"
            + "'isDatabase':'1','databaseAlias':'exch_test','databaseUser':'prov_test','databasePwd':'p1'}").andExpect(jsonPath("$.state").value(true));
        return id("SELECT ID_ FROM BIZ_CLUSTER_INFO WHERE NAME_ = '提供方'");
    }

    /** A collection table dct_person with the management fields and NAME, SALARY. */
    String personTable(String clusterId) throws Exception {
        // tableNameEn is given as person and stored as dct_person, which is why the id is looked
        // up by the prefixed name.
        json(post(TAB), "{'clusterId':'" + clusterId + "','name':'人员','code':'PERSON','tableNameCh':'人员表','tableNameEn':'person'}")
            .andExpect(jsonPath("$.state").value(true));
        String tableId = id("SELECT ID_ FROM BIZ_CLUSTER_TABLE WHERE TABLE_NAME_EN_ = 'dct_person'");
        // The two fields are ordered by sn, NAME first; SALARY has length 10 and 2 decimals, which
        // is why ODS later shows values like 999.00.
        json(post(TAB + "saveTableVo"), "{'table':{'id':'" + tableId + "','clusterId':'" + clusterId + "','tableNameEn':'dct_person'},'fieldList':["
            + "{'code':'NAME','name':'NAME','desc':'姓名','dataType':'varchar','attrLength':50,'fieldType':'2','sn':1},"
            + "{'code':'SALARY','name':'SALARY','desc':'工资','dataType':'number','attrLength':10,'decimalLen':2,'fieldType':'2','sn':2}]}")
            .andExpect(jsonPath("$.state").value(true));
        return tableId;
    }

    String publishedPerson() throws Exception {
        String tableId = personTable(provider());
        // Deploy creates the physical table and its three triggers on the exchange database.
        mvc.perform(post(TAB + "Deploy/" + tableId)).andExpect(jsonPath("$.state").value(true));
        return tableId;
    }

    @Test
    void registerDatasourcesOnMariadbAndPostgresql() throws Exception {
        saveDatasource("交换库", "exch_test", "mysql", "org.mariadb.jdbc.Driver", "jdbc:mariadb://127.0.0.1:3306/exch_test", "datashare", 1)
            .andExpect(jsonPath("$.state").value(true));
        // A PostgreSQL alias of type 4 is accepted next to the MariaDB one, and queryList/4 later
        // returns only it.
        saveDatasource("共享库", "pg_test", "postgresql", "org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/postgres", "datashare", 4)
            .andExpect(jsonPath("$.state").value(true));
        // A taken alias is refused; a wrong password fails at connecting, so saving tests the
        // connection before storing the alias.
        saveDatasource("重复", "exch_test", "mysql", null, "jdbc:mariadb://127.0.0.1:3306/exch_test", "datashare", 1)
            .andExpect(jsonPath("$.message").value("别名已存在"));
        saveDatasource("错误密码", "bad_test", "mysql", null, "jdbc:mariadb://127.0.0.1:3306/exch_test", "wrong", 1)
            .andExpect(jsonPath("$.message").value("连接数据库失败，操作失败"));
        mvc.perform(post(DS + "queryList/4")).andExpect(jsonPath("$[*].alias", contains("pg_test")));
        String id = id("SELECT ID_ FROM BIZ_DATASOURCES_RELATION WHERE ALIAS_ = 'exch_test'");
        mvc.perform(get(DS + "detail/" + id)).andExpect(jsonPath("$.url").value("jdbc:mariadb://127.0.0.1:3306/exch_test"))
            .andExpect(jsonPath("$.datasourcesType").value(1));
    }

    @Test
    void registerProviderWithItsAccount() throws Exception {
        String clusterId = provider();
        // saveClusterInfo created the database account itself.
        assertThat(exch.queryForObject("SELECT COUNT(*) FROM mysql.user WHERE User = 'prov_test'", Integer.class)).isEqualTo(1);
        // checkUserExists answers false for a taken user name and true for a free one.
        json(post(INFO + "checkUserExists"), "{'dbAlias':'exch_test','user':'prov_test'}").andExpect(jsonPath("$.state").value(false));
        json(post(INFO + "checkUserExists"), "{'dbAlias':'exch_test','user':'nobody_test'}").andExpect(jsonPath("$.state").value(true));
        // An unknown alias is named in the message, and a missing alias is refused with its own
        // message.
        json(post(INFO + "saveClusterInfo"), "{'name':'乙','isDatabase':'1','databaseAlias':'no_such','databaseUser':'u2'}")
            .andExpect(jsonPath("$.message").value(containsString("no_such")));
        json(post(INFO + "saveClusterInfo"), "{'name':'乙','isDatabase':'1','databaseUser':'u2'}").andExpect(jsonPath("$.message").value("请选择交换数据源"));
        mvc.perform(post(INFO + "queryClusterInfo/" + clusterId)).andExpect(jsonPath("$.databaseName").value("exch_test"))
            .andExpect(jsonPath("$.sysTableCode").value("dct"));
        // The provider's download is a workbook whose second row lists alias, user, password and
        // URL in that order.
        byte[] file = mvc.perform(get(INFO + "downClusterInfo/" + clusterId)).andReturn().getResponse().getContentAsByteArray();
        assertThat(sheetRow(file, 1)).containsSequence("exch_test", "prov_test", "p1", "jdbc:mariadb://127.0.0.1:3306/exch_test");
    }

    @Test
    void defineTablesAndFields() throws Exception {
        String clusterId = provider();
        // Table sheets carry their header on the third row; the trailing | leaves an empty
        // description cell.
        byte[] tables = xls(null, null, "表英文名|表中文名|资源名称|资源编码|描述", "org|机构表|机构|ORG|", "dept|部门表|部门|DEPT|");
        upload(TAB + "importFile", tables, "clusterInfoId", clusterId).andExpect(jsonPath("$.state").value(true));
        // The same sheet a second time is refused, and so is one that reuses an English name with
        // other names changed.
        upload(TAB + "importFile", tables, "clusterInfoId", clusterId).andExpect(jsonPath("$.message").value(containsString("已经存在")));
        upload(TAB + "importFile", xls(null, null, "表英文名|表中文名|资源名称|资源编码", "org|机构表2|机构2|ORG2"), "clusterInfoId", clusterId)
            .andExpect(jsonPath("$.message").value("表【机构2(org)】已经存在"));
        upload(TAB + "importFile", xls(null, null, "表英文名|表中文名|资源名称|资源编码", "x||x|X"), "clusterInfoId", clusterId)
            .andExpect(jsonPath("$.message").value("表x中文名不能为空"));
        String person = personTable(clusterId);
        json(post(TAB), "{'id':'" + person + "','clusterId':'" + clusterId + "','name':'职员','code':'PERSON','tableNameCh':'人员表','tableNameEn':'dct_person'}")
            .andExpect(jsonPath("$.state").value(true));
        assertThat(id("SELECT NAME_ FROM BIZ_CLUSTER_TABLE WHERE ID_ = ?", person)).isEqualTo("职员");
        // Three tables exist (org, dept, person); sorted by English name descending, page 1 of
        // size 2 holds dct_person and dct_org, leaving dct_dept for page 2.
        json(post(TAB + "list"), "{'pageBean':{'page':1,'pageSize':2},'sorter':[{'property':'TABLE_NAME_EN_','direction':'DESC'}]}")
            .andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.rows[*].tableNameEn", contains("dct_person", "dct_org")));
        // checkTableExists takes the unprefixed name and answers false when it is taken;
        // checkPhysicsTableExists takes the prefixed name and answers true for dct_org, which has
        // not been deployed.
        mvc.perform(post(TAB + "checkTableExists").param("clusterId", clusterId).param("tableNameEn", "org")).andExpect(jsonPath("$.state").value(false));
        mvc.perform(post(TAB + "checkTableExists").param("clusterId", clusterId).param("tableNameEn", "new")).andExpect(jsonPath("$.state").value(true));
        mvc.perform(post(TAB + "checkPhysicsTableExists").param("clusterId", clusterId).param("tableNameEn", "dct_org")).andExpect(jsonPath("$.state").value(true));

        String org = id("SELECT ID_ FROM BIZ_CLUSTER_TABLE WHERE TABLE_NAME_EN_ = 'dct_org'");
        // Field sheets carry their header on the second row, and the field type is given by its
        // label text.
        upload(FLD + "importFile", xls(null, "字段名|字段名称|字段描述|数据类型|长度|字段类型", "ORG_NAME|ORG_NAME|机构名称|varchar|100|业务字段"), "tableId", org)
            .andExpect(jsonPath("$.state").value(true));
        json(post(FLD + "saveTableField"), "{'table':{'id':'" + org + "'},'fieldList':[{'code':'ORG_CODE','desc':'机构编码','dataType':'varchar'}]}")
            .andExpect(jsonPath("$.state").value(true));
        // A field code already on the table is refused, with the code in the message.
        json(post(FLD + "saveTableField"), "{'table':{'id':'" + org + "'},'fieldList':[{'code':'ORG_NAME','desc':'重复'}]}")
            .andExpect(jsonPath("$.message").value(containsString("ORG_NAME")));
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + org + "','code':'REMARK','fieldName':'REMARK','fieldType':'2','sn':9}]")
            .andExpect(jsonPath("$.state").value(true));
        // containsInAnyOrder needs the exact set, so besides the three added fields the table
        // holds just the four management fields ID_, CREATE_BY_, CREATE_ORG_ID_ and CREATE_TIME_.
        mvc.perform(post(TAB + "queryTableVo/" + org)).andExpect(jsonPath("$.fieldList[*].fieldName",
            containsInAnyOrder("ORG_NAME", "ORG_CODE", "REMARK", "ID_", "CREATE_BY_", "CREATE_ORG_ID_", "CREATE_TIME_")));

        json(post(TAB + "copyTable"), "{'sourceTableId':'" + person + "','clusterId':'" + clusterId + "','name':'副本','code':'P2','tableNameEn':'dct_person2'}")
            .andExpect(jsonPath("$.state").value(true));
        // The fields are copied: the source table keeps its own.
        assertThat(db.queryForList("SELECT t.TABLE_NAME_EN_ FROM BIZ_CLUSTER_TABLE_FIELD f JOIN BIZ_CLUSTER_TABLE t ON t.ID_ = f.TABLE_ID_"
            + " WHERE f.FIELD_NAME_ = 'SALARY'", String.class)).containsExactlyInAnyOrder("dct_person", "dct_person2");
    }

    @Test
    void publishWithTriggersThenAlterAndDrop() throws Exception {
        String tableId = personTable(provider());
        mvc.perform(post(TAB + "Deploy/" + tableId)).andExpect(jsonPath("$.state").value(true));
        // A second deploy of the same table is refused.
        mvc.perform(post(TAB + "Deploy/" + tableId)).andExpect(jsonPath("$.message").value("表已经发布，不能重复发布"));
        assertThat(exch.queryForList("SELECT EVENT_MANIPULATION FROM information_schema.TRIGGERS WHERE EVENT_OBJECT_TABLE = 'dct_person'", String.class))
            .containsExactlyInAnyOrder("INSERT", "UPDATE", "DELETE");
        // Each trigger is recorded with TRIGGER_TYPE_ 1, 2 or 3 for insert, update and delete, and
        // a code made of the table name, the event and the suffix _tiger.
        assertThat(db.queryForList("SELECT CONCAT(TRIGGER_TYPE_, CODE_) FROM BIZ_CLUSTER_TABLE_TRIGGER", String.class))
            .containsExactlyInAnyOrder("1dct_person_insert_tiger", "2dct_person_update_tiger", "3dct_person_delete_tiger");
        mvc.perform(post(TAB + "queryTableInfo/" + tableId)).andExpect(jsonPath("$.is_created_trigger").value("1"))
            .andExpect(jsonPath("$.trigger[*].name", containsInAnyOrder("dct_person_insert_tiger", "dct_person_update_tiger", "dct_person_delete_tiger")))
            .andExpect(jsonPath("$.createTableSql").value(containsString("CREATE TABLE dct_person")));
        // The SQL download is read as UTF-8 so the Chinese text in it can be matched.
        String sql = mvc.perform(post(TAB + "downTableSql/" + tableId)).andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
        assertThat(sql).contains("CREATE TABLE dct_person", "人员表删除数据触发器");

        String salary = id("SELECT ID_ FROM BIZ_CLUSTER_TABLE_FIELD WHERE TABLE_ID_ = ? AND CODE_ = 'SALARY'", tableId);
        // Fields of a published table can still change: the SALARY row, given by its id, becomes
        // PAY with length 12, and PHONE is new; the exchange table's columns are altered to match.
        json(post(FLD + "saveOrUpdateFields"), "[{'id':'" + salary + "','tableId':'" + tableId + "','code':'PAY','desc':'薪资','dataType':'number','attrLength':12,'decimalLen':2},"
            + "{'tableId':'" + tableId + "','code':'PHONE','desc':'电话','dataType':'varchar','attrLength':20}]").andExpect(jsonPath("$.state").value(true));
        assertThat(exch.queryForList("SELECT COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_NAME = 'dct_person'", String.class))
            .contains("PAY", "PHONE").doesNotContain("SALARY");
        mvc.perform(post(TAB + "queryTableSql/" + tableId)).andExpect(jsonPath("$.value").value(containsString("PHONE VARCHAR(20)")));

        // removeTable drops the physical table and marks all its fields deleted.
        mvc.perform(post(TAB + "removeTable").param("tableId", tableId)).andExpect(jsonPath("$.message").value("删除表成功"));
        assertThat(exch.queryForObject("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_NAME = 'dct_person'", Integer.class)).isZero();
        assertThat(db.queryForObject("SELECT COUNT(*) FROM BIZ_CLUSTER_TABLE_FIELD WHERE TABLE_ID_ = ? AND IS_DELE_ = '0'", Integer.class, tableId)).isZero();
    }

    @Test
    void publishATableWhoseDescriptionsAndDefaultsHoldAnApostrophe() throws Exception {
        String clusterId = provider();
        json(post(TAB), "{'clusterId':'" + clusterId + "','name':'人员','code':'PERSON','tableNameCh':'人员表','tableNameEn':'person'}");
        String tableId = id("SELECT ID_ FROM BIZ_CLUSTER_TABLE WHERE TABLE_NAME_EN_ = 'dct_person'");
        // This body is sent as is, because json() would turn its apostrophes into double quotes.
        mvc.perform(post(TAB + "saveTableVo").contentType(MediaType.APPLICATION_JSON).content("""
            {"table":{"id":"%s","clusterId":"%s","tableNameEn":"dct_person","description":"John's staff"},"fieldList":[
             {"code":"CITY","name":"CITY","desc":"O'Hare city","dataType":"varchar","attrLength":50,"defaultValue":"O'Hare","fieldType":"2","sn":1},
             {"code":"AGE","name":"AGE","desc":"age","dataType":"number","attrLength":3,"decimalLen":0,"defaultValue":"7","fieldType":"2","sn":2}]}"""
            .formatted(tableId, clusterId))).andExpect(jsonPath("$.state").value(true));
        mvc.perform(post(TAB + "Deploy/" + tableId)).andExpect(jsonPath("$.state").value(true));
        // Only ID_ is given, so CITY and AGE take their declared defaults, O'Hare and 7.
        exch.update("INSERT INTO dct_person (ID_) VALUES ('a1')");
        assertThat(exch.queryForList("SELECT CONCAT(CITY, ':', AGE) FROM dct_person", String.class)).containsExactly("O'Hare:7");
        assertThat(exch.queryForList("SELECT COLUMN_COMMENT FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = 'exch_test' AND COLUMN_NAME = 'CITY'"
            + " UNION ALL SELECT TABLE_COMMENT FROM information_schema.TABLES WHERE TABLE_SCHEMA = 'exch_test' AND TABLE_NAME = 'dct_person'", String.class))
            .containsExactly("O'Hare city", "John's staff");
    }

    @Test
    void tablesDefinedFromASheetOrFieldByFieldPublishWithTheirKey() throws Exception {
        String clusterId = provider();
        upload(TAB + "importFile", xls(null, null, "表英文名|表中文名|资源名称|资源编码", "dept|部门表|部门|DEPT", "post|岗位表|岗位|POST"), "clusterInfoId", clusterId);
        String dept = id("SELECT ID_ FROM BIZ_CLUSTER_TABLE WHERE TABLE_NAME_EN_ = 'dct_dept'");
        upload(FLD + "importFile", xls(null, "字段名|字段名称|字段描述|数据类型|长度|字段类型", "DEPT_NAME|DEPT_NAME|部门名称|varchar|100|业务字段",
            "DEPT_CODE|DEPT_CODE|部门编码|varchar|20|业务字段", "LEADER|LEADER|负责人|varchar|50|业务字段"), "tableId", dept).andExpect(jsonPath("$.state").value(true));
        mvc.perform(post(TAB + "Deploy/" + dept)).andExpect(jsonPath("$.state").value(true));
        // The table made from a sheet still gets ID_ as its only primary-key column.
        assertThat(exch.queryForList("SELECT COLUMN_NAME FROM information_schema.KEY_COLUMN_USAGE WHERE TABLE_SCHEMA = 'exch_test'"
            + " AND TABLE_NAME = 'dct_dept' AND CONSTRAINT_NAME = 'PRIMARY'", String.class)).containsExactly("ID_");
        assertThat(exch.queryForObject("SELECT COUNT(*) FROM information_schema.TRIGGERS WHERE EVENT_OBJECT_TABLE = 'dct_dept'", Integer.class)).isEqualTo(3);
        exch.update("INSERT INTO dct_dept (ID_, DEPT_NAME) VALUES ('d1', '财务部')");
        // The insert trigger writes a change row with DATA_TYPE_ 1, keyed by the source ID_.
        assertThat(exch.queryForObject("SELECT DATA_TYPE_ FROM BIZ_CLUSTER_COLLECT_DATA WHERE SRC_ID_ = 'd1'", Integer.class)).isEqualTo(1);

        String post = id("SELECT ID_ FROM BIZ_CLUSTER_TABLE WHERE TABLE_NAME_EN_ = 'dct_post'");
        json(post(FLD + "saveTableField"), "{'table':{'id':'" + post + "'},'fieldList':[{'code':'POST_NAME','desc':'岗位','dataType':'varchar','attrLength':50}]}")
            .andExpect(jsonPath("$.state").value(true));
        // A table whose fields came through saveTableField publishes the same way.
        mvc.perform(post(TAB + "Deploy/" + post)).andExpect(jsonPath("$.state").value(true));
        exch.update("INSERT INTO dct_post (ID_, POST_NAME) VALUES ('p1', '会计')");
        assertThat(exch.queryForObject("SELECT DATA_TYPE_ FROM BIZ_CLUSTER_COLLECT_DATA WHERE SRC_ID_ = 'p1'", Integer.class)).isEqualTo(1);
        // Its field has no name: a sheet with a column that matches no field loads all the same.
        upload(TAB + "importMain", xls("岗位|备注", "出纳|x"), "tableId", post).andExpect(jsonPath("$.state").value(true));
        // The loaded row arrives beside the one inserted by hand.
        assertThat(exch.queryForList("SELECT POST_NAME FROM dct_post", String.class)).containsExactlyInAnyOrder("会计", "出纳");
    }

    @Test
    void publishByHandOrOnAnExistingTable() throws Exception {
        String clusterId = provider();
        String tableId = personTable(clusterId);
        // Before publishing, the trigger text shows the data type of each event: 1 insert, 2 update, 3 delete.
        mvc.perform(post(TAB + "queryTableInfo/" + tableId)).andExpect(jsonPath("$.is_created_trigger").value("0"))
            .andExpect(jsonPath("$.trigger[2].sql").value(containsString("'dct_person', 3, OLD.ID_")));
        // saveTableSql stores a hand-written CREATE TABLE, then createdTable and createdTrigger
        // build the table and triggers step by step; deployHaveTable with createTrigger 0
        // publishes without new triggers, and the three from createdTrigger remain.
        mvc.perform(post(TAB + "saveTableSql").param("tableId", tableId).param("tableSql", "CREATE TABLE dct_person (ID_ VARCHAR(64) PRIMARY KEY, NAME VARCHAR(50))"))
            .andExpect(jsonPath("$.state").value(true));
        mvc.perform(post(TAB + "createdTable/" + tableId)).andExpect(jsonPath("$.state").value(true));
        mvc.perform(post(TAB + "createdTrigger/" + tableId)).andExpect(jsonPath("$.state").value(true));
        mvc.perform(post(TAB + "deployHaveTable").param("tableId", tableId).param("createTrigger", "0")).andExpect(jsonPath("$.state").value(true));
        assertThat(exch.queryForObject("SELECT COUNT(*) FROM information_schema.TRIGGERS WHERE EVENT_OBJECT_TABLE = 'dct_person'", Integer.class)).isEqualTo(3);

        json(post(TAB + "copyTable"), "{'sourceTableId':'" + tableId + "','clusterId':'" + clusterId + "','tableNameEn':'dct_copy'}");
        String copy = id("SELECT ID_ FROM BIZ_CLUSTER_TABLE WHERE TABLE_NAME_EN_ = 'dct_copy'");
        // deployDotHaveTable creates the table from the given SQL and, with createTrigger 1, its
        // triggers, so the insert of c1 is captured.
        mvc.perform(post(TAB + "deployDotHaveTable").param("tableId", copy).param("tableSql", "CREATE TABLE dct_copy (ID_ VARCHAR(64), NAME VARCHAR(50))")
            .param("createTrigger", "1")).andExpect(jsonPath("$.state").value(true));
        exch.update("INSERT INTO dct_copy VALUES ('c1', 'x')");
        assertThat(exch.queryForObject("SELECT DATA_TYPE_ FROM BIZ_CLUSTER_COLLECT_DATA WHERE SRC_ID_ = 'c1'", Integer.class)).isEqualTo(1);
        // A table made by saveTableField has no publish state yet.
        json(post(FLD + "saveTableField"), "{'table':{'clusterId':'" + clusterId + "','code':'POST','tableNameEn':'dct_post'},'fieldList':[{'code':'TITLE'}]}");
        exch.execute("CREATE TABLE dct_post (ID_ VARCHAR(64) PRIMARY KEY, TITLE VARCHAR(50))");
        // The physical dct_post is created by hand first, so deployHaveTable publishes a table
        // that already exists.
        mvc.perform(post(TAB + "deployHaveTable").param("tableId", id("SELECT ID_ FROM BIZ_CLUSTER_TABLE WHERE CODE_ = 'POST'")).param("createTrigger", "0"))
            .andExpect(jsonPath("$.state").value(true));
    }

    @Test
    void loadAndBrowseData() throws Exception {
        String tableId = publishedPerson();
        // The template's header row holds the field descriptions in sn order.
        byte[] template = mvc.perform(post(TAB + "downloadMainTempFile/" + tableId)).andReturn().getResponse().getContentAsByteArray();
        assertThat(sheetRow(template, 0)).containsExactly("姓名", "工资");
        // A column that matches no field is passed over.
        upload(TAB + "importMain", xls("姓名|工资|备注", "张三|100|x", "李四|300", "王五|200"), "tableId", tableId).andExpect(jsonPath("$.state").value(true));
        // Three data rows give three insert change rows.
        assertThat(exch.queryForObject("SELECT COUNT(*) FROM BIZ_CLUSTER_COLLECT_DATA WHERE DATA_TYPE_ = 1", Integer.class)).isEqualTo(3);
        // Salaries are 100, 300 and 200; descending, page 1 of size 2 is 李四 then 王五.
        json(post(TAB + "queryTableData"), "{'tableId':'" + tableId + "','page':1,'pageSize':2,'sortField':'SALARY','sortOrder':'desc'}")
            .andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.rows[*].NAME", contains("李四", "王五")));
        // The table can be named instead of given by id, and a search value matches part of NAME.
        json(post(TAB + "queryTableData"), "{'tableName':'dct_person','search':{'NAME':'张'}}").andExpect(jsonPath("$.rows[*].NAME", contains("张三")));
        // An empty body gives neither, and is refused.
        json(post(TAB + "queryTableData"), "{}").andExpect(jsonPath("$.message").value("表ID或者表名不能为空"));
    }

    @Test
    void countTheDayAndCarryChangesIntoOds() throws Exception {
        String tableId = publishedPerson();
        // Two inserts, then an update of 李四 and a delete of 张三, leave one row in dct_person.
        upload(TAB + "importMain", xls("姓名|工资", "张三|100", "李四|300"), "tableId", tableId);
        exch.update("UPDATE dct_person SET SALARY = 999 WHERE NAME = '李四'");
        exch.update("DELETE FROM dct_person WHERE NAME = '张三'");
        mvc.perform(post(COUNT + "calcClusterInfoDataDay")).andExpect(jsonPath("$.state").value(true));
        // The day's count is 2 added, 1 updated, 1 deleted and a total of 1 row, which is copied
        // to the table's TOTAL_NUM_ as well.
        assertThat(db.queryForMap("SELECT ADD_NUM_, UPDATE_NUM_, DEL_NUM_, TOTAL_NUM_ FROM BIZ_CLUSTER_DATA_COUNT WHERE TABLE_NAME_ = 'dct_person'"))
            .containsValues(2L, 1L, 1L, 1L);
        assertThat(db.queryForObject("SELECT TOTAL_NUM_ FROM BIZ_CLUSTER_TABLE WHERE ID_ = ?", Long.class, tableId)).isEqualTo(1L);

        // Saving and deploying the table under ODS catalog c1 creates ods_dct_person, the target
        // of the gather job.
        mvc.perform(post("/biz/dataResource/odsTable/v1/saveTable").contentType(MediaType.APPLICATION_JSON)
            .content("{\"catalogId\":\"c1\",\"tableId\":\"" + tableId + "\"}")).andExpect(jsonPath("$.state").value(true));
        mvc.perform(post("/biz/dataResource/odsTable/v1/deploy/" + id("SELECT ID_ FROM BIZ_ODS_CATALOGS_TABLE"))).andExpect(jsonPath("$.state").value(true));
        // 李四 is inserted and then updated; 张三, deleted at the source before it reached ODS, is counted as a delete.
        exch.update("INSERT INTO dct_person (ID_, NAME, SALARY) VALUES ('z9', '赵六', 1)");
        mvc.perform(post(COUNT + "calcClusterGatherOds")).andExpect(jsonPath("$.state").value(true));
        // SALARY is declared with 2 decimals, so the carried values read 999.00 and 1.00.
        JdbcTemplate ods = DataSourceUtil.getJdbcTempByDsAlias("ods");
        assertThat(ods.queryForList("SELECT CONCAT(NAME, ':', SALARY, ':', IS_DELE_) FROM ods_dct_person", String.class))
            .containsExactlyInAnyOrder("李四:999.00:0", "赵六:1.00:0");
        // Every change row is consumed once it is carried.
        assertThat(exch.queryForObject("SELECT COUNT(*) FROM BIZ_CLUSTER_COLLECT_DATA", Integer.class)).isZero();
        Map<String, Object> times = db.queryForMap("SELECT SUM(INSERT_NUM_) i, SUM(UPDATE_NUM_) u, SUM(DEL_NUM_) d FROM BIZ_SCHEDULER_COLLECT_TIMES");
        // The sums are compared as a list string so their numeric types do not matter: inserts 2
        // (李四 and 赵六), updates 1, deletes 1.
        assertThat(List.of(times.get("i"), times.get("u"), times.get("d")).toString()).isEqualTo("[2, 1, 1]");

        exch.update("DELETE FROM dct_person WHERE ID_ = 'z9'");
        // Its result is not asserted; only the ODS row is checked.
        mvc.perform(post(COUNT + "calcClusterGatherOds"));
        // A later source delete keeps the ODS row and sets its IS_DELE_ to 1.
        assertThat(ods.queryForObject("SELECT IS_DELE_ FROM ods_dct_person WHERE ID_ = 'z9'", String.class)).isEqualTo("1");
    }

    @Test
    void dailyJobsPassOverProvidersWithoutDatabaseAndTablesWithoutOds() throws Exception {
        String tableId = publishedPerson();
        String clusterId = id("SELECT CLUSTER_ID_ FROM BIZ_CLUSTER_TABLE WHERE ID_ = ?", tableId);
        // A provider without a database, which the daily jobs must pass over without failing.
        json(post(INFO + "saveClusterInfo"), "{'name':'无库提供方','isDatabase':'0'}").andExpect(jsonPath("$.state").value(true));
        // STAFF_NO is added to the published dct_person before ODS is deployed, so ods_dct_person
        // carries it.
        json(post(FLD + "saveOrUpdateFields"), "[{'tableId':'" + tableId + "','code':'STAFF_NO','desc':'工号','dataType':'varchar','attrLength':20}]")
            .andExpect(jsonPath("$.state").value(true));
        mvc.perform(post("/biz/dataResource/odsTable/v1/saveTable").contentType(MediaType.APPLICATION_JSON)
            .content("{\"catalogId\":\"c1\",\"tableId\":\"" + tableId + "\"}")).andExpect(jsonPath("$.state").value(true));
        mvc.perform(post("/biz/dataResource/odsTable/v1/deploy/" + id("SELECT ID_ FROM BIZ_ODS_CATALOGS_TABLE"))).andExpect(jsonPath("$.state").value(true));
        // dct_post is published but has no ods_ table: its changes wait for a later run.
        json(post(TAB), "{'clusterId':'" + clusterId + "','name':'岗位','code':'POST','tableNameCh':'岗位表','tableNameEn':'post'}");
        String post = id("SELECT ID_ FROM BIZ_CLUSTER_TABLE WHERE TABLE_NAME_EN_ = 'dct_post'");
        json(post(FLD + "saveTableField"), "{'table':{'id':'" + post + "'},'fieldList':[{'code':'POST_NAME','desc':'岗位','dataType':'varchar','attrLength':50}]}");
        mvc.perform(post(TAB + "Deploy/" + post)).andExpect(jsonPath("$.state").value(true));
        // s1 is an id of both tables: the dct_post change waits all the same.
        exch.update("INSERT INTO dct_post (ID_, POST_NAME) VALUES ('p1', '会计'), ('s1', '出纳')");
        // s1 is inserted and then updated in dct_person, so ODS should hold its latest value, A02.
        exch.update("INSERT INTO dct_person (ID_, NAME, STAFF_NO) VALUES ('s1', '钱七', 'A01')");
        exch.update("UPDATE dct_person SET STAFF_NO = 'A02' WHERE ID_ = 's1'");

        mvc.perform(post(COUNT + "calcClusterInfoDataDay")).andExpect(jsonPath("$.state").value(true));
        // Both published tables are counted, whether or not they have an ODS table.
        assertThat(db.queryForList("SELECT TABLE_NAME_ FROM BIZ_CLUSTER_DATA_COUNT", String.class)).containsExactlyInAnyOrder("dct_person", "dct_post");
        mvc.perform(post(COUNT + "calcClusterGatherOds")).andExpect(jsonPath("$.state").value(true));
        assertThat(DataSourceUtil.getJdbcTempByDsAlias("ods").queryForList("SELECT CONCAT(NAME, ':', STAFF_NO) FROM ods_dct_person", String.class))
            .containsExactly("钱七:A02");
        // Only dct_person's change is consumed; both dct_post rows, including its own s1, stay
        // waiting.
        assertThat(exch.queryForList("SELECT SRC_ID_ FROM BIZ_CLUSTER_COLLECT_DATA", String.class)).containsExactlyInAnyOrder("p1", "s1");
    }

    @Test
    void carryHundredsOfChangesFromAnExchangeDatabaseWithMysqlsGroupConcatLimit() throws Exception {
        String tableId = publishedPerson();
        // Appends group_concat_max_len=1024 to the exchange alias's connection URL, and the alias
        // is evicted before the jobs use it.
        db.update("UPDATE SYS_DATA_SOURCE SET URL_ = CONCAT(URL_, '?sessionVariables=group_concat_max_len=1024') WHERE ALIAS_ = 'exch_test'");
        DataSourceUtil.evict("exch_test");
        mvc.perform(post("/biz/dataResource/odsTable/v1/saveTable").contentType(MediaType.APPLICATION_JSON)
            .content("{\"catalogId\":\"c1\",\"tableId\":\"" + tableId + "\"}")).andExpect(jsonPath("$.state").value(true));
        mvc.perform(post("/biz/dataResource/odsTable/v1/deploy/" + id("SELECT ID_ FROM BIZ_ODS_CATALOGS_TABLE"))).andExpect(jsonPath("$.state").value(true));
        // 300 ids of 13 characters, person-100000 to person-100299, joined by commas make 300 × 13
        // + 299 = 4199 characters, far over the 1024 limit, yet all 300 must reach ODS and no
        // change row may remain.
        exch.batchUpdate("INSERT INTO dct_person (ID_, NAME) VALUES (?, 'n')",
            java.util.stream.IntStream.range(0, 300).mapToObj(i -> new Object[] {"person-" + (100000 + i)}).collect(java.util.stream.Collectors.toList()));
        mvc.perform(post(COUNT + "calcClusterGatherOds")).andExpect(jsonPath("$.state").value(true));
        assertThat(DataSourceUtil.getJdbcTempByDsAlias("ods").queryForObject("SELECT COUNT(*) FROM ods_dct_person", Integer.class)).isEqualTo(300);
        assertThat(exch.queryForObject("SELECT COUNT(*) FROM BIZ_CLUSTER_COLLECT_DATA", Integer.class)).isZero();
    }

    @Test
    void inheritedCrudOfTheLogControllers() throws Exception {
        // Each of the five log controllers gets the same create, read, update, query and delete
        // round on id crud1; the body mixes tableId, tableName and companyName fields.
        for (String path : List.of("/bizClusterInfoMode/v1/", "/biz/clusterTable/trigger/v1/", "/biz/dataCollect/clusterDataLog/v1/",
            "/biz/clusterTemp/dataLog/v1/", "/biz/dataCollect/clusterCollectData/v1/")) {
            json(post(path), "{'id':'crud1','tableId':'t','tableName':'t'}").andExpect(jsonPath("$.state").value(true));
            mvc.perform(get(path + "crud1")).andExpect(jsonPath("$.id").value("crud1"));
            json(put(path), "{'id':'crud1','tableId':'t2','tableName':'t2','companyName':'c2'}").andExpect(jsonPath("$.state").value(true));
            json(post(path + "query"), "{}").andExpect(jsonPath("$.total").value(1));
            mvc.perform(delete(path + "crud1")).andExpect(jsonPath("$.state").value(true));
        }
    }
}
