/*
 * Drives the data sharing jobs through MockMvc: share catalogs, resources whose physical tables
 * are published on a MariaDB and a PostgreSQL source, APIs served at their own URLs, offline files
 * kept in an object store, consumers, grants, and the token-based access a consumer uses. setUp
 * registers the sources t7my and t7pg, drops their share tables, withdraws every served API and
 * empties the share tables. Each test then builds what it needs with helpers such as catalog,
 * resource, deployed, api, file, consumer and grant. Responses are parsed into fastjson objects
 * and judged by ok or refused.
 */
package com.alrania.dataShare.dataShare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.uc.api.impl.model.SettingsUser;
import com.alrania.dataShare.dataApi.publish.PublishedApiRegistry;
import com.alrania.dataShare.dataShare.manager.impl.BizShareApiManagerImpl;
import com.alrania.file.util.HuaweiyunOssUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Data sharing: catalogs, resources published on MariaDB and PostgreSQL, APIs, files, consumers, grants and the consumer's
 * way in. The settings user is an admin here; the consumer that gets its data signs in by token.
 */
@SpringBootTest
@AutoConfigureMockMvc
class DataShareJobsTest {
    /**
     * Base path of the share endpoints; action names and ids are appended directly to it.
     */
    private static final String S = "/biz/dataShare/";
    /**
     * Base path of the grant endpoints, whose prefix differs from S.
     */
    private static final String AUTH = "/biz/dateShare/shareAuth/v1/";

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbc;

    /**
     * Takes a served API off its URL. setUp uses it for every stored API, and shareDataAsAnApi
     * uses it to drop one URL.
     */
    @Autowired
    PublishedApiRegistry registry;

    /**
     * serveAll puts the stored published APIs back on their URLs; it is called after a withdraw.
     */
    @Autowired
    BizShareApiManagerImpl apiManager;

    /**
     * Templates on t7my and t7pg, rebuilt in each setUp.
     */
    JdbcTemplate my;
    JdbcTemplate pg;

    /**
     * The injected settings user. Its admin flag is set before each test and cleared after it.
     */
    @Autowired
    SettingsUser settingsUser;

    /**
     * Cleared so the admin flag set in setUp does not carry over to whatever next uses the same
     * bean.
     */
    @AfterEach
    void notAdmin() {
        settingsUser.setAdmin(false);
    }

    @BeforeEach
    void setUp() {
        settingsUser.setAdmin(true);
        // The MariaDB source lives in a database named after the platform database plus
        // "_t7share". The PostgreSQL one uses the postgres database.
        String db = jdbc.queryForObject("SELECT DATABASE()", String.class) + "_t7share";
        jdbc.execute("CREATE DATABASE IF NOT EXISTS " + db);
        // Old rows for both aliases go before the inserts, so each alias has exactly one row.
        jdbc.update("DELETE FROM SYS_DATA_SOURCE WHERE ALIAS_ IN ('t7my', 't7pg')");
        jdbc.update("INSERT INTO SYS_DATA_SOURCE VALUES ('t7my', 'share my', 't7my', 'mysql', 'org.mariadb.jdbc.Driver', ?, 'datashare', 'datashare')",
            "jdbc:mariadb://127.0.0.1:3306/" + db);
        jdbc.update("INSERT INTO SYS_DATA_SOURCE VALUES ('t7pg', 'share pg', 't7pg', 'postgresql', 'org.postgresql.Driver', "
            + "'jdbc:postgresql://127.0.0.1:5432/postgres', 'datashare', 'datashare')");
        DataSourceUtil.evict("t7my");
        DataSourceUtil.evict("t7pg");
        my = DataSourceUtil.getJdbcTempByDsAlias("t7my");
        pg = DataSourceUtil.getJdbcTempByDsAlias("t7pg");
        // The PostgreSQL table is named in lower case because unquoted identifiers fold to lower
        // case there.
        my.execute("DROP TABLE IF EXISTS SHARE_T7PERSON, SHARE_T7ADDR, SHARE_T7CORP");
        pg.execute("DROP TABLE IF EXISTS share_t7car");
        // Ids are read while the BIZ_SHARE_API rows still exist; after the deletes below, no id
        // would be left to withdraw.
        jdbc.queryForList("SELECT ID_ FROM BIZ_SHARE_API", String.class).forEach(registry::withdraw);
        // The underscores are escaped because _ matches any single character in LIKE, so only
        // tables whose names start with BIZ_SHARE_ are emptied.
        for (String t : jdbc.queryForList("SHOW TABLES LIKE 'BIZ\\_SHARE\\_%'", String.class)) {
            jdbc.update("DELETE FROM " + t);
        }
    }

    /**
     * Builds an ordered JSONObject from alternating keys and values: o("a", 1, "b", 2) gives
     * {"a":1,"b":2}. Keys must be strings, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static JSONObject o(Object... pairs) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /**
     * One string value. queryForObject throws unless exactly one row matches.
     */
    private String v(String sql, Object... args) {
        return jdbc.queryForObject(sql, String.class, args);
    }

    /**
     * Every response is read as UTF-8 and parsed as JSON, whatever its status.
     */
    private JSONObject call(RequestBuilder request) throws Exception {
        MockHttpServletResponse response = mvc.perform(request).andReturn().getResponse();
        return JSON.parseObject(response.getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * A String body is sent as written; anything else is serialised by fastjson.
     */
    private MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, Object body) {
        return request.contentType(MediaType.APPLICATION_JSON).content(body instanceof String ? (String) body : JSON.toJSONString(body));
    }

    private JSONObject send(String path, Object body) throws Exception {
        return call(json(post(path), body));
    }

    /**
     * On failure, the assertion message carries the whole response.
     */
    private void ok(JSONObject result) {
        assertTrue(result.getBooleanValue("state"), result.toJSONString());
    }

    /**
     * Both the false state and the exact message must match.
     */
    private void refused(JSONObject result, String message) {
        assertFalse(result.getBooleanValue("state"));
        assertEquals(message, result.getString("message"));
    }

    /**
     * Posts the empty query "{}" and takes one key from each row of the returned page.
     */
    private List<Object> rows(MockHttpServletRequestBuilder request, String key) throws Exception {
        return column(call(json(request, "{}")), key);
    }

    /**
     * A row lacking the key yields a null entry.
     */
    private List<Object> column(JSONObject page, String key) {
        return page.getJSONArray("rows").stream().map(r -> ((JSONObject) r).get(key)).collect(Collectors.toList());
    }

    /**
     * The column is pasted into the SQL, so it may carry an extra condition: "TABLE_ID_ = '<id>'
     * AND CODE_" narrows a field lookup to one table.
     */
    private String id(String table, String column, String value) {
        return jdbc.queryForObject("SELECT ID_ FROM " + table + " WHERE " + column + " = ?", String.class, value);
    }

    /**
     * The create response's value is the new id. The code is the name itself.
     */
    private String catalog(String parentId, String name) throws Exception {
        return send(S + "shareCatalogs/v1/", o("parentId", parentId, "name", name, "code", name)).getString("value");
    }

    /**
     * The code is the lowercased English name, so T7PERSON is found as t7person. Fields NAME and
     * CITY follow with sn 1 and 2; the table id is given once for the batch, so each field's own
     * tableId is null.
     */
    private String resource(String catalogId, String name, String alias, String nameEn) throws Exception {
        ok(send(S + "shareTable/v1/", o("catalogId", catalogId, "name", name, "code", nameEn.toLowerCase(), "dbAlias", alias, "tableNameEn", nameEn, "tableDesc", name)));
        String id = id("BIZ_SHARE_TABLE", "CODE_", nameEn.toLowerCase());
        ok(send(S + "shareTableField/v1/saveInfoBatch", o("id", id, "tableFieldList", List.of(field(null, "NAME", "varchar", "名称").fluentPut("sn", 1),
            field(null, "CITY", "varchar", "城市").fluentPut("sn", 2)))));
        return id;
    }

    /**
     * Every field has length 50 and fieldType "2", and both its name and its description are desc.
     */
    private static JSONObject field(String tableId, String code, String type, String desc) {
        return o("tableId", tableId, "name", desc, "code", code, "dataType", type, "attrLength", 50, "desc", desc, "fieldType", "2");
    }

    /**
     * Deploying creates the physical table on the resource's source.
     */
    private String deployed(String catalogId, String name, String alias, String nameEn) throws Exception {
        String id = resource(catalogId, name, alias, nameEn);
        ok(call(post(S + "shareTable/v1/deploy").param("id", id)));
        return id;
    }

    /**
     * Registers a GET API with one declared response parameter, F_NAME. Its id is then found by
     * its code.
     */
    private String api(String tableId, String code, String url, String sql) throws Exception {
        ok(send(S + "shareApi/v1/register", o("tableId", tableId, "apiName", "接口" + code, "apiCode", code, "apiUrl", url, "apiMode", "GET", "apiSql", sql,
            "responseParams", "[{\"name\":\"F_NAME\",\"type\":\"string\",\"desc\":\"名称\"}]")));
        return id("BIZ_SHARE_API", "API_CODE_", code);
    }

    private String file(String tableId, String name, String sql) throws Exception {
        ok(send(S + "shareFiles/v1/saveInfo", o("tableId", tableId, "fileName", name, "fileSql", sql)));
        return id("BIZ_SHARE_FILES", "FILE_NAME_", name);
    }

    private String consumer(String code) throws Exception {
        ok(send(S + "shareConsumer/v1/registerShareConsumer", o("consumerCode", code, "consumerName", code + "公司")));
        return id("BIZ_SHARE_CONSUMER", "CONSUMER_CODE_", code);
    }

    /**
     * A grant request is a list of one item. A null resourceId grants the table itself.
     */
    private JSONObject grant(String path, String consumerId, String tableId, String resourceId) throws Exception {
        return send(AUTH + path, List.of(o("memberId", consumerId, "tableId", tableId, "resourceId", resourceId)));
    }

    /**
     * Sends the access key together with the SHA-256 of the secret in lower-case hex, which is 64
     * characters for any secret. The token is the response's value.
     */
    private String token(String consumerId) throws Exception {
        String secret = v("SELECT SECRET_KEY_ FROM BIZ_SHARE_CONSUMER WHERE ID_ = ?", consumerId);
        String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)));
        return call(post(S + "shareConsumer/v1/getToken").param("hashSecretKey", hash)
            .param("accessKey", v("SELECT ACCESS_KEY_ FROM BIZ_SHARE_CONSUMER WHERE ID_ = ?", consumerId))).getString("value");
    }

    /**
     * information_schema is queried by table name alone, across every schema the source's account
     * can see.
     */
    private long physical(JdbcTemplate template, String table) {
        return template.queryForObject("SELECT COUNT(1) FROM information_schema.TABLES WHERE table_name = ?", Long.class, table);
    }

    @Test
    void organiseTheCatalogTree() throws Exception {
        String root = catalog("0", "人口");
        String child = catalog(root, "户籍");
        String other = catalog("0", "交通");
        // A second 交通 on the top level is refused even though its code differs.
        refused(send(S + "shareCatalogs/v1/", o("parentId", "0", "name", "交通", "code", "x")), "目录名字【交通】或目录编号【x】重复！");
        ok(call(json(put(S + "shareCatalogs/v1/"), o("id", child, "parentId", root, "name", "户籍人口", "code", "hj"))));
        JSONArray tree = call(get(S + "shareCatalogs/v1/getTree")).getJSONArray("value");
        // fullName joins the names along the path with '/'.
        assertEquals("人口/户籍人口", tree.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("fullName"));

        // root still has a child at this point.
        refused(call(delete(S + "shareCatalogs/v1/" + root)), "该目录下有子目录，删除失败");
        // member sits three levels below child.
        String member = catalog(catalog(catalog(child, "户主"), "成员"), "子女");
        // Moving child under other rewrites FULL_NAME_ and FULL_ID_ for child and for each
        // descendant, member included.
        ok(call(post(S + "shareCatalogs/v1/removeTree").param("id", child).param("parentId", other)));
        assertEquals("交通/户籍人口", v("SELECT FULL_NAME_ FROM BIZ_SHARE_CATALOGS WHERE ID_ = ?", child));
        assertEquals("交通/户籍人口/户主/成员/子女", v("SELECT FULL_NAME_ FROM BIZ_SHARE_CATALOGS WHERE ID_ = ?", member));
        assertTrue(v("SELECT FULL_ID_ FROM BIZ_SHARE_CATALOGS WHERE ID_ = ?", member).startsWith(other + "/" + child + "/"));
        // member lies below child, so this move is refused.
        refused(call(post(S + "shareCatalogs/v1/removeTree").param("id", child).param("parentId", member)), "不能将目录【户籍人口】移动到其自身或其下级目录下！");
        // With child moved away, root has no children and can be deleted.
        ok(call(delete(S + "shareCatalogs/v1/" + root)));
        resource(member, "人员", "t7my", "T7PERSON");
        // A catalog that holds a resource can't be deleted.
        refused(call(delete(S + "shareCatalogs/v1/" + member)), "该目录下有共享资源，删除失败！");
    }

    @Test
    void defineAResourceAndItsFields() throws Exception {
        String catalog = catalog("0", "交通");
        String id = resource(catalog, "车辆", "t7pg", "T7CAR");
        // A second resource named 车辆 in the same catalog is refused, whatever its code.
        refused(send(S + "shareTable/v1/", o("catalogId", catalog, "name", "车辆", "code", "c2")), "改目录下已创建【车辆】资源！");
        // Two fields with code A in one batch are refused.
        refused(send(S + "shareTableField/v1/saveInfoBatch", o("id", id, "tableFieldList", List.of(o("code", "A"), o("code", "A")))), "同一张表下不能创建相同的字段！");

        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet();
            // The title row comes first, so each row of the array is written one sheet row lower.
            sheet.createRow(0).createCell(0).setCellValue("共享资源字段");
            String[][] rows = {{"字段编码", "字段名称", "字段类别", "数据类型", "长度", "字段描述"}, {"PLATE", "车牌", "业务字段", "varchar", "20", "车牌号"}};
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            book.write(xlsx);
        }
        ok(call(multipart(S + "shareTableField/v1/importFile").file(new MockMultipartFile("file", "f.xlsx", null, xlsx.toByteArray())).param("tableId", id)));
        // Importing the same sheet again is refused because PLATE now exists.
        refused(call(multipart(S + "shareTableField/v1/importFile").file(new MockMultipartFile("file", "f.xlsx", null, xlsx.toByteArray())).param("tableId", id)),
            "表【车辆中存在字段(车牌)】请修改后在导入");

        JSONObject table = call(post(S + "shareTable/v1/queryTableField").param("id", id)).getJSONObject("value");
        // Field codes carry an F_ prefix. ID_ leads, the managed CREATE_ fields follow NAME and
        // CITY, and the imported PLATE comes last.
        assertEquals(List.of("F_ID_", "F_NAME", "F_CITY", "F_CREATE_BY_", "F_CREATE_ORG_ID_", "F_CREATE_TIME_", "F_PLATE"),
            table.getJSONArray("tableFieldList").stream().map(f -> ((JSONObject) f).getString("fieldCode")).collect(Collectors.toList()));
        // databaseId is the resource's data source alias.
        assertEquals("t7pg", call(post(S + "shareTable/v1/queryTableInfo").param("id", id)).getJSONObject("value").getString("databaseId"));
        api(id, "t7cars", "/t7/cars", "SELECT 1");
        JSONObject page = send(S + "shareTable/v1/queryPage", o("querys", List.of(o("property", "CATALOG_ID_", "value", catalog))));
        // queryPage attaches each resource's APIs as apiList.
        assertEquals("t7cars", page.getJSONArray("rows").getJSONObject(0).getJSONArray("apiList").getJSONObject(0).getString("apiCode"));

        String other = catalog("0", "其他");
        ok(call(put(S + "shareTable/v1/updateCatalog").param("ids", id).param("catalogId", other)));
        assertEquals(other, v("SELECT CATALOG_ID_ FROM BIZ_SHARE_TABLE WHERE ID_ = ?", id));
    }

    @Test
    void publishAndMaintainPhysicalTables() throws Exception {
        String catalog = catalog("0", "交通");
        String person = resource(catalog, "人员", "t7my", "T7PERSON");
        String car = resource(catalog, "车辆", "t7pg", "T7CAR");
        // The generated statement follows each source's dialect: a charset clause for MariaDB, and
        // a separate COMMENT ON TABLE for PostgreSQL. The physical name is SHARE_ plus the English
        // name.
        assertTrue(call(get(S + "shareTable/v1/queryTableSql").param("id", person)).getString("value").contains("DEFAULT CHARSET=utf8mb4"));
        assertTrue(call(get(S + "shareTable/v1/queryTableSql").param("id", car)).getString("value").contains("COMMENT ON TABLE SHARE_T7CAR"));
        ok(call(post(S + "shareTable/v1/deploy").param("id", person)));
        ok(call(post(S + "shareTable/v1/deploy").param("id", car)));
        refused(call(post(S + "shareTable/v1/deploy").param("id", car)), "表已经创建，不能重复发布");
        // On PostgreSQL the table is found under its lower-case name.
        assertEquals(1, physical(my, "SHARE_T7PERSON"));
        assertEquals(1, physical(pg, "share_t7car"));
        // The MariaDB table is created in the t7my database, not in the platform one.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM information_schema.TABLES WHERE table_schema = DATABASE() AND table_name = 'SHARE_T7PERSON'", Integer.class));
        // An empty tableId checks a new name, and T7PERSON is already taken on t7my.
        refused(call(post(S + "shareTable/v1/checkTableExists").param("tableId", "").param("dbAlias", "t7my").param("tableNameEn", "T7PERSON")),
            "表T7PERSON已经存在，请更换表名");
        // A resource's own physical table passes the check for itself.
        ok(call(post(S + "shareTable/v1/checkPhysicsTableExists").param("tableId", person).param("tableNameEn", "SHARE_T7PERSON")));

        String name = id("BIZ_SHARE_TABLE_FIELD", "TABLE_ID_ = '" + person + "' AND CODE_", "NAME");
        // The field carrying NAME's id is sent as FULLNAME, and AGE and TEL are new. Afterwards
        // the physical table has F_FULLNAME in place of F_NAME plus the two new columns, and it
        // keeps F_CITY, F_ID_ and the managed columns, listed here alphabetically.
        ok(send(S + "shareTableField/v1/saveOrUpdateFields", List.of(field(person, "FULLNAME", "varchar", "全名").fluentPut("id", name),
            field(person, "AGE", "int", "年龄"), field(person, "TEL", "varchar", "电话"))));
        assertEquals(List.of("F_AGE", "F_CITY", "F_CREATE_BY_", "F_CREATE_ORG_ID_", "F_CREATE_TIME_", "F_FULLNAME", "F_ID_", "F_TEL"),
            my.queryForList("SELECT column_name FROM information_schema.COLUMNS WHERE table_name = 'SHARE_T7PERSON' ORDER BY column_name", String.class));

        String addr = resource(catalog, "地址", "t7my", "T7ADDR");
        // SHARE_T7ADDR is made by hand first, so deployHaveTable only marks it as published.
        my.execute("CREATE TABLE SHARE_T7ADDR (F_ID_ VARCHAR(50) PRIMARY KEY)");
        ok(call(post(S + "shareTable/v1/deployHaveTable").param("tableId", addr)));
        refused(call(post(S + "shareTable/v1/deployHaveTable").param("tableId", addr)), "表已经发布，不能从重复，如果有问题请联系管理员");
        String corp = resource(catalog, "公司", "t7my", "T7CORP");
        // deployDotHaveTable runs the given statement and sets DEPLOYED_STATUS_ to "1".
        ok(call(post(S + "shareTable/v1/deployDotHaveTable").param("tableId", corp).param("tableSql", "CREATE TABLE SHARE_T7CORP (F_ID_ VARCHAR(50))")));
        assertEquals("1", v("SELECT DEPLOYED_STATUS_ FROM BIZ_SHARE_TABLE WHERE ID_ = ?", corp));

        // Removing drops the physical tables of all three resources. Afterwards, only car still
        // has IS_DELE_ '0'.
        ok(call(delete(S + "shareTable/v1/removeTable/" + person)));
        ok(call(delete(S + "shareTable/v1/removeTableBatch").param("ids", addr, corp)));
        assertEquals(0, physical(my, "SHARE_T7PERSON") + physical(my, "SHARE_T7ADDR") + physical(my, "SHARE_T7CORP"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM BIZ_SHARE_TABLE WHERE IS_DELE_ = '0'", Integer.class));
        // Removing car drops its PostgreSQL table as well.
        ok(call(delete(S + "shareTable/v1/removeTable/" + car)));
        assertEquals(0, physical(pg, "share_t7car"));
    }

    @Test
    void shareDataAsAnApi() throws Exception {
        String catalog = catalog("0", "人口");
        String person = deployed(catalog, "人员", "t7my", "T7PERSON");
        my.update("INSERT INTO SHARE_T7PERSON (F_ID_, F_NAME, F_CITY) VALUES ('1', 'Ann', 'Oslo'), ('2', 'Bob', 'Rome'), ('3', 'Cid', 'Oslo')");
        String base = S + "shareApi/v1/";
        // checkSqlValidity runs against the given alias: an unknown column is refused, while a
        // named parameter :city is accepted.
        JSONObject bad = o("apiCode", "b", "dbAlias", "t7my", "apiSql", "SELECT NOPE FROM SHARE_T7PERSON");
        assertFalse(send(base + "checkSqlValidity", bad).getBooleanValue("state"));
        ok(send(base + "checkSqlValidity", bad.fluentPut("apiSql", "SELECT F_NAME FROM SHARE_T7PERSON WHERE F_CITY = :city")));
        String id = api(person, "t7byCity", "/t7/byCity", "SELECT F_NAME FROM SHARE_T7PERSON WHERE F_CITY = :city ORDER BY F_ID_");
        // again repeats the registered code and URL.
        JSONObject again = o("apiCode", "t7byCity", "apiUrl", "/t7/byCity", "apiMode", "GET");
        // The same code is refused. checkApiValidity refuses even with a different code, so the
        // URL alone clashes. Registering the same code again is refused as well.
        refused(send(base + "checkApiCode", again), "操作失败");
        refused(send(base + "checkApiValidity", again.fluentPut("apiCode", "other")), "操作失败");
        refused(send(base + "register", again.fluentPut("apiCode", "t7byCity")), "接口编码【t7byCity】重复！");

        ok(call(put(base + "publish").param("id", id)));
        // Publishing serves the API at its URL, and the request parameter city fills :city. That
        // gives the two Oslo rows, in F_ID_ order.
        assertEquals(List.of("Ann", "Cid"), call(get("/t7/byCity").param("city", "Oslo")).getJSONArray("value").stream()
            .map(r -> ((JSONObject) r).getString("F_NAME")).collect(Collectors.toList()));
        // The withdrawn URL answers 404 until serveAll restores it.
        registry.withdraw(id);
        assertEquals(404, mvc.perform(get("/t7/byCity")).andReturn().getResponse().getStatus());
        apiManager.serveAll();
        assertEquals(1, call(get("/t7/byCity").param("city", "Rome")).getJSONArray("value").size());
        // updateServiceApi moves the API to /t7/inCity, and the old URL stops answering.
        ok(call(json(put(base + "updateServiceApi"), again.fluentPut("id", id).fluentPut("apiUrl", "/t7/inCity"))));
        assertEquals(404, mvc.perform(get("/t7/byCity")).andReturn().getResponse().getStatus());
        assertEquals(1, call(get("/t7/inCity").param("city", "Rome")).getJSONArray("value").size());
        assertEquals("人员", call(get(base + "getInfo/" + id)).getJSONObject("value").getJSONObject("table").getString("name"));
        // The document lists the response parameters given as responseParams at registration.
        assertEquals("F_NAME", call(get(base + "viewApiDocument/" + id)).getJSONObject("value").getJSONObject("respParamVo")
            .getJSONArray("params").getJSONObject(0).getString("name"));
        assertEquals(List.of("t7byCity"), rows(post(base + "queryApi"), "apiCode"));
        String c = consumer("acme");
        // This consumer holds no grant, so the API is listed. Once granted, it is left out, as
        // grantReviewAndRevoke shows.
        assertEquals(List.of("t7byCity"), rows(post(base + "queryPageByCatalog").param("catalogId", catalog).param("consumerId", c), "apiCode"));
        // soldOut takes the URL down, and unregister then deletes the row.
        ok(call(put(base + "soldOut").param("id", id)));
        assertEquals(404, mvc.perform(get("/t7/inCity")).andReturn().getResponse().getStatus());
        ok(call(delete(base + "unregister").param("id", id)));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM BIZ_SHARE_API", Integer.class));
    }

    @Test
    void shareDataAsAnOfflineFile() throws Exception {
        String catalog = catalog("0", "交通");
        String car = deployed(catalog, "车辆", "t7pg", "T7CAR");
        // Columns are named in lower case, as PostgreSQL stores unquoted names.
        pg.update("INSERT INTO share_t7car (f_id_, f_name) VALUES ('1', 'bus'), ('2', 'tram')");
        String cars = file(car, "t7cars", "SELECT f_name FROM share_t7car ORDER BY f_id_");
        // File names must be unique.
        refused(send(S + "shareFiles/v1/saveInfo", o("tableId", car, "fileName", "t7cars")), "共享资源文件名称【t7cars】已存在！");
        String tmp = file(car, "t7tmp", "SELECT f_name FROM share_t7car");
        String gone = file(car, "t7gone", "SELECT f_name FROM share_t7car");
        // An update carrying only id and fileContent is accepted.
        ok(call(json(put(S + "shareFiles/v1/updateInfo"), o("id", tmp, "fileContent", "临时"))));
        // databaseId is the alias of the file's resource.
        assertEquals("t7pg", call(get(S + "shareFiles/v1/" + tmp)).getString("databaseId"));
        assertEquals(List.of("t7pg", "t7pg", "t7pg"), rows(post(S + "shareFiles/v1/query"), "databaseId"));
        // With a consumer holding no grants, all three files are listed, sorted by FILE_NAME_
        // ascending.
        assertEquals(List.of("t7cars", "t7gone", "t7tmp"), column(call(json(post(S + "shareFiles/v1/queryPageByCatalog").param("catalogId", catalog)
            .param("consumerId", "none"), "{\"sorter\":[{\"property\":\"FILE_NAME_\",\"direction\":\"ASC\"}]}")), "fileName"));

        DataSourceUtil.evict("t7pg");
        for (String f : List.of(cars, tmp, gone)) {
            ok(call(post(S + "shareFiles/v1/uploadFile").param("id", f)));
        }
        // Each upload writes the object dataShare/<fileName> and stores that path in FILE_PATH_.
        assertTrue(HuaweiyunOssUtil.Download("dataShare/t7cars", null).length > 0);
        assertEquals("dataShare/t7cars", v("SELECT FILE_PATH_ FROM BIZ_SHARE_FILES WHERE ID_ = ?", cars));
        // Deleting a file, singly or in a batch, also removes its object, so Download throws
        // NoSuchFileException; one row is left.
        ok(call(delete(S + "shareFiles/v1/" + tmp)));
        ok(call(delete(S + "shareFiles/v1/removeBatch").param("ids", gone)));
        Assertions.assertThrows(NoSuchFileException.class, () -> HuaweiyunOssUtil.Download("dataShare/t7tmp", null));
        Assertions.assertThrows(NoSuchFileException.class, () -> HuaweiyunOssUtil.Download("dataShare/t7gone", null));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM BIZ_SHARE_FILES", Integer.class));
    }

    /** A file of no rows is still written; a file the store can't take is refused and stays not created. */
    @Test
    void offlineFileOfNoRowsOrNotStored() throws Exception {
        String person = deployed(catalog("0", "人口"), "人员", "t7my", "T7PERSON");
        // The table is empty, yet the upload succeeds and IS_CREATE_ becomes "1".
        String none = file(person, "t7none", "SELECT F_NAME FROM SHARE_T7PERSON");
        ok(call(post(S + "shareFiles/v1/uploadFile").param("id", none)));
        assertEquals("1", v("SELECT IS_CREATE_ FROM BIZ_SHARE_FILES WHERE ID_ = ?", none));
        String busy = file(person, "t7busy", "SELECT F_NAME FROM SHARE_T7PERSON");
        // An object placed under dataShare/t7busy/ occupies that path as a prefix, so uploading to
        // dataShare/t7busy is refused.
        HuaweiyunOssUtil.uploadFile("dataShare/t7busy/x", new ByteArrayInputStream(new byte[1]));
        try {
            refused(call(post(S + "shareFiles/v1/uploadFile").param("id", busy)), "资源上传失败！");
        } finally {
            HuaweiyunOssUtil.deleteFile("dataShare/t7busy/x");
        }
        // The refused file keeps IS_CREATE_ "0".
        assertEquals("0", v("SELECT IS_CREATE_ FROM BIZ_SHARE_FILES WHERE ID_ = ?", busy));
    }

    @Test
    void manageConsumers() throws Exception {
        String acme = consumer("acme");
        // A repeated consumer code is refused.
        refused(send(S + "shareConsumer/v1/registerShareConsumer", o("consumerCode", "acme")), "需求方编码【acme】或平台账号已存在！");
        JSONObject info = call(post(S + "shareConsumer/v1/getInfoById").param("id", acme)).getJSONObject("value");
        // The login user is the consumer code, and a 32-character secret key is generated.
        assertEquals("acme", info.getString("loginUser"));
        assertEquals(32, info.getString("secretKey").length());
        // The name is updated, but the access key sent as "k" is ignored, so the stored key is the
        // generated one.
        ok(call(json(put(S + "shareConsumer/v1/updateInfo"), o("id", acme, "consumerName", "Acme", "accessKey", "k"))));
        assertEquals(info.getString("accessKey"), v("SELECT ACCESS_KEY_ FROM BIZ_SHARE_CONSUMER WHERE CONSUMER_NAME_ = 'Acme'"));
        // The account datashare exists on both sources, since the SYS_DATA_SOURCE rows use it, so
        // both checks refuse.
        refused(call(post(S + "shareConsumer/v1/checkDataUserIsExist").param("dbAlias", "t7my").param("user", "datashare")), "用户已经存在不可以创建！");
        refused(call(post(S + "shareConsumer/v1/checkDataUserIsExist").param("dbAlias", "t7pg").param("user", "datashare")), "用户已经存在不可以创建！");
        // A grant on the table id "t1", which has no row, is accepted. Deleting the consumer then
        // removes its grants.
        ok(grant("tableAuth", acme, "t1", null));
        ok(call(delete(S + "shareConsumer/v1/" + acme)));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM BIZ_SHARE_AUTH", Integer.class));
        assertEquals(List.of(), rows(post(S + "shareConsumer/v1/query"), "id"));
    }

    /** Grants, the pickers that leave out what is granted, and the review queries. */
    @Test
    void grantReviewAndRevoke() throws Exception {
        String catalog = catalog("0", "人口");
        String person = deployed(catalog, "人员", "t7my", "T7PERSON");
        String car = deployed(catalog, "车辆", "t7pg", "T7CAR");
        String api = api(person, "t7all", "/t7/all", "SELECT F_NAME FROM SHARE_T7PERSON");
        String file = file(car, "t7cars", "SELECT f_name FROM share_t7car");
        String acme = consumer("acme");
        String beta = consumer("beta");
        // acme gets a table grant and the same API grant twice; beta gets car's file.
        ok(grant("tableAuth", acme, person, null));
        ok(grant("auth", acme, person, api));
        ok(grant("auth", acme, person, api));
        ok(grant("auth", beta, car, file));
        // There are three rows, so the repeated API grant added none. A table grant stores the
        // table id as its resource.
        assertEquals(List.of("api:" + api, "file:" + file, "table:" + person), jdbc.queryForList(
            "SELECT CONCAT(RESOURCE_TYPE_, ':', RESOURCE_ID_) FROM BIZ_SHARE_AUTH ORDER BY 1", String.class));

        // q sorts by consumer code; it is used at the end, where two consumers are listed.
        String q = "{\"sorter\":[{\"property\":\"CONSUMER_CODE_\",\"direction\":\"ASC\"}]}";
        String c = S + "shareConsumer/v1/";
        // The pickers list consumers without the grant: beta for person and its API, acme for
        // car's file.
        assertEquals(List.of("beta"), rows(post(c + "queryUnAuthByTable").param("tableId", person), "consumerCode"));
        assertEquals(List.of("beta"), rows(post(c + "queryUnAuthByApi").param("tableId", person).param("resourceId", api), "consumerCode"));
        assertEquals(List.of("acme"), rows(post(c + "queryUnAuthByFiles").param("tableId", car).param("resourceId", file), "consumerCode"));
        // acme holds a grant on person, so only car is listed for it.
        assertEquals(List.of("车辆"), rows(post(S + "shareTable/v1/queryAuthPage").param("consumerId", acme), "name"));
        // acme already holds the API, so the catalog's API picker has nothing for it.
        assertEquals(0, call(json(post(S + "shareApi/v1/queryPageByCatalog").param("catalogId", catalog).param("consumerId", acme), "{}")).getIntValue("total"));

        // The review queries list grant holders per resource, and grants per consumer and type.
        assertEquals(List.of("acme"), rows(post(c + "queryAuthByTable").param("tableId", person), "consumerCode"));
        assertEquals(List.of("acme"), rows(post(c + "queryAuthByApi").param("tableId", person).param("resourceId", api), "consumerCode"));
        assertEquals(List.of("beta公司"), rows(post(c + "queryAuthByFiles").param("tableId", car).param("resourceId", file), "consumerName"));
        assertEquals(List.of("接口t7all"), rows(post(AUTH + "queryPageByConsumer").param("consumerId", acme).param("resourceType", "api"), "resourceName"));
        assertEquals(List.of("beta"), rows(post(AUTH + "queryPageByResource").param("resourceId", file).param("resourceType", "file"), "consumerCode"));
        // tableCode is the lowercased code set by resource.
        assertEquals(List.of("t7person"), rows(post(AUTH + "queryTableAuth").param("consumerId", acme), "tableCode"));
        assertEquals(List.of("/t7/all"), rows(post(AUTH + "queryApiAuth").param("consumerId", acme), "apiUrl"));
        JSONObject files = call(json(post(AUTH + "queryFilesAuth").param("consumerId", beta), "{}"));
        assertEquals(List.of("t7cars"), column(files, "fileName"));

        // Revoking beta's file grant by its authId puts beta back in the picker, which then lists
        // both consumers in code order.
        ok(call(post(AUTH + "revokeAuth").param("ids", files.getJSONArray("rows").getJSONObject(0).getString("authId"))));
        assertEquals(List.of("acme", "beta"), column(call(json(post(c + "queryUnAuthByFiles").param("tableId", car).param("resourceId", file), q)), "consumerCode"));
    }

    /** A consumer gets its data, and the calls are logged: tokens, the download's grant check, and a published API served to granted consumers only. */
    @Test
    void aConsumerGetsItsData() throws Exception {
        String catalog = catalog("0", "人口");
        String person = deployed(catalog, "人员", "t7my", "T7PERSON");
        my.update("INSERT INTO SHARE_T7PERSON (F_ID_, F_NAME) VALUES ('1', 'Ann'), ('2', 'Bob')");
        String api = api(person, "t7names", "/t7/names", "SELECT F_NAME FROM SHARE_T7PERSON ORDER BY F_ID_");
        ok(call(put(S + "shareApi/v1/publish").param("id", api)));
        String granted = file(person, "t7names", "SELECT F_NAME FROM SHARE_T7PERSON");
        String other = file(person, "t7other", "SELECT F_ID_ FROM SHARE_T7PERSON");
        ok(call(post(S + "shareFiles/v1/uploadFile").param("id", granted)));
        ok(call(post(S + "shareFiles/v1/uploadFile").param("id", other)));
        String acme = consumer("acme");
        String beta = consumer("beta");
        // acme gets one file and the API. beta gets nothing, and the other file is uploaded but
        // never granted.
        ok(grant("auth", acme, person, granted));
        ok(grant("auth", acme, person, api));

        // Wrong keys are refused.
        refused(call(post(S + "shareConsumer/v1/getToken").param("accessKey", "x").param("hashSecretKey", "y")), "accessKey或secretKey错误！");
        String token = token(acme);
        MockHttpServletResponse download = mvc.perform(get(S + "shareFiles/v1/downloadFile").param("id", granted).header("token", token)).andReturn().getResponse();
        // The download is an octet stream whose filename is the file name plus ".xls".
        assertEquals("APPLICATION/OCTET-STREAM", download.getContentType());
        assertEquals("attachment;filename=t7names.xls", download.getHeader("Content-Disposition"));
        assertTrue(download.getContentAsByteArray().length > 0);
        // With a valid token, the ungranted file is refused. A bogus token is turned away with
        // status 401 instead.
        refused(call(get(S + "shareFiles/v1/downloadFile").param("id", other).header("token", token)), "您没有下载权限！");
        assertEquals(401, mvc.perform(get(S + "shareFiles/v1/downloadFile").param("id", granted).header("token", "bogus")).andReturn().getResponse().getStatus());

        // The token is accepted in a header and the API returns both rows. beta's token, sent as a
        // query parameter, gets past sign-in and is refused at the grant check.
        assertEquals(2, call(get("/t7/names").header("token", token)).getJSONArray("value").size());
        refused(call(get("/t7/names").param("token", token(beta))), "您没有该接口的调用权限！");

        // Sorted by REQUEST_STATUS_ descending, acme's successful call comes first with 2 rows
        // answered, then beta's refused call with none.
        JSONObject byStatus = o("sorter", List.of(o("property", "REQUEST_STATUS_", "direction", "DESC")));
        JSONObject logs = send(S + "shareApiLog/v1/query", byStatus);
        assertEquals(List.of("acme", "beta"), column(logs, "consumerCode"));
        assertEquals(List.of(2, 0), column(logs, "responseNum"));
        JSONObject fileLogs = send(S + "shareFileLog/v1/query", byStatus);
        // There are two file log entries, both for acme: the granted download with status 1 and
        // the refused one with 0. The call with the bogus token left no entry.
        assertEquals(List.of(1, 0), column(fileLogs, "requestStatus"));
        assertEquals(List.of("acme", "acme"), column(fileLogs, "account"));
    }

    @Test
    void pushLogsAndMouldsHaveTheirCrud() throws Exception {
        // A push log is created and read back by its only id. A mould is then created, updated,
        // queried and deleted.
        ok(send(S + "sharePushdataLog/v1/", o("tableId", "t", "pushTime", "2026-01-02T03:04:05", "pushNum", 3, "status", 1)));
        assertEquals(3, call(get(S + "sharePushdataLog/v1/" + v("SELECT ID_ FROM BIZ_SHARE_PUSHDATA_LOG"))).getIntValue("pushNum"));
        ok(send(S + "shareMould/v1/", o("catalogId", "c", "name", "模板", "code", "m", "deployed", 0)));
        String mould = id("BIZ_SHARE_MOULD", "CODE_", "m");
        ok(call(json(put(S + "shareMould/v1/"), o("id", mould, "description", "人口模板"))));
        assertEquals(List.of("人口模板"), rows(post(S + "shareMould/v1/query"), "description"));
        ok(call(delete(S + "shareMould/v1/" + mould)));
        assertEquals(List.of(), rows(post(S + "shareMould/v1/query"), "id"));
    }
}
