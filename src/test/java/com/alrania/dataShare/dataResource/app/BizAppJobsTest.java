/*
 * Integration tests that drive the app catalog, table-definition, field, publishing, data-loading
 * and clean-log endpoints through MockMvc in a full Spring Boot context. Each test checks the JSON
 * replies and also reads the metadata tables through db and the separate "app" store through app.
 * Before every test, clean empties the four metadata tables, re-registers the "app" data source
 * and drops every table in app_test, so lookups by code find one row. Helpers build requests,
 * generate .xls uploads and set up tables with fields that the tests then publish, extend, load
 * and remove.
 */
package com.alrania.dataShare.dataResource.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alrania.base.util.DataSourceUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The APP jobs, each through the endpoints, with the rules they rest on; the "app" store is database app_test. */
@SpringBootTest
@AutoConfigureMockMvc
class BizAppJobsTest {
    /**
     * Route prefixes to which the helpers append an action or an id; for example, TAB + "Deploy"
     * gives "/biz/app/catalogs/table/v1/Deploy".
     */
    static final String CAT = "/biz/app/catalogs/v1/", TAB = "/biz/app/catalogs/table/v1/", FLD = "/biz/app/catalogs/table/field/v1/",
        LOG = "/bizAppData/cleanLogs/v1/";
    /**
     * Replies carry a boolean "state"; OK and NO test only that flag, so when the reason matters
     * the message is checked separately with msg.
     */
    static final ResultMatcher OK = jsonPath("$.state").value(true), NO = jsonPath("$.state").value(false);

    /**
     * Matches $.message exactly, so any change in a reply's wording fails the test that expects
     * it.
     */
    static ResultMatcher msg(String message) {
        return jsonPath("$.message").value(message);
    }

    /**
     * Requests go through the full Spring MVC dispatcher with no running server.
     */
    @Autowired
    MockMvc mvc;
    /**
     * Default template for the metadata tables (BIZ_APP_* and SYS_DATA_SOURCE).
     */
    @Autowired
    JdbcTemplate db;
    /**
     * Template for the "app" store; clean assigns it anew before every test after the alias is
     * re-registered.
     */
    JdbcTemplate app;

    @BeforeEach
    void clean() {
        // Rows are deleted rather than tables dropped, so the metadata schema stays in place for
        // the application.
        for (String t : List.of("BIZ_APP_CATALOGS", "BIZ_APP_CATALOGS_TABLE", "BIZ_APP_CATALOGS_TABLE_FIELD", "BIZ_APP_DATA_CLEAN_LOGS")) {
            db.update("DELETE FROM " + t);
        }
        // The target database must exist before a connection to the "app" alias is opened below.
        db.execute("CREATE DATABASE IF NOT EXISTS app_test");
        // Deleting first keeps the insert from clashing with a row left by an earlier run.
        db.update("DELETE FROM SYS_DATA_SOURCE WHERE ALIAS_ = 'app'");
        // The VALUES list is positional, so it depends on the column order of SYS_DATA_SOURCE.
        db.update("INSERT INTO SYS_DATA_SOURCE VALUES ('app', 'app', 'app', 'mysql', 'org.mariadb.jdbc.Driver', 'jdbc:mariadb://127.0.0.1:3306/app_test', 'datashare', 'datashare')");
        // The alias is cleared before it is fetched, so the template below is obtained after the
        // row just written.
        DataSourceUtil.evict("app");
        app = DataSourceUtil.getJdbcTempByDsAlias("app");
        // Drops every table left in app_test by earlier tests, both published ones and ones
        // created directly, so the schema assertions list only what the current test made.
        app.queryForList("SELECT table_name FROM information_schema.TABLES WHERE table_schema = 'app_test'", String.class)
            .forEach(t -> app.execute("DROP TABLE `" + t + "`"));
    }

    /**
     * The quote swap lets bodies be written inline without escaping; it replaces every apostrophe,
     * so no value sent this way can contain one.
     */
    ResultActions json(MockHttpServletRequestBuilder req, String body) throws Exception {
        return mvc.perform(req.contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"')));
    }

    /**
     * Parameters come as alternating name and value; for example, call(req, "tableId", "t1") adds
     * tableId=t1. An odd count fails on the last name, and a repeated name adds a second value, as
     * with ids in updateCatalog.
     */
    ResultActions call(MockHttpServletRequestBuilder req, String... params) throws Exception {
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return mvc.perform(req);
    }

    /**
     * Sends the workbook as the part named "file", with one extra request parameter such as
     * catalogId or tableId.
     */
    ResultActions upload(String url, byte[] xls, String param, String value) throws Exception {
        return mvc.perform(multipart(url).file(new MockMultipartFile("file", "a.xls", "application/vnd.ms-excel", xls)).param(param, value));
    }

    /** An .xls with the given rows; cells split on '|'. */
    static byte[] xls(String... rows) throws Exception {
        // Both resources are closed by try-with-resources after the bytes are taken.
        try (HSSFWorkbook book = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            var sheet = book.createSheet("s");
            for (int r = 0; r < rows.length; r++) {
                HSSFRow row = sheet.createRow(r);
                // The pipe is regex-escaped because split takes a pattern. Trailing empty strings
                // are dropped, so "房屋|house|房屋表|app_house|" gives four cells, and "" gives one
                // empty string, which leaves an empty row.
                String[] cells = rows[r].split("\\|");
                for (int c = 0; c < cells.length; c++) {
                    // Skipping empty strings leaves the cell absent, as with the blank
                    // decimal-places cell in the CPH row of the field import.
                    if (!cells[c].isEmpty()) {
                        row.createCell(c).setCellValue(cells[c]);
                    }
                }
            }
            book.write(out);
            return out.toByteArray();
        }
    }

    /**
     * queryForObject needs exactly one row, so zero or several matches throw; this is why codes
     * are unique within a test.
     */
    String id(String sql, Object... args) {
        return db.queryForObject(sql, String.class, args);
    }

    /**
     * Creates a definition with physical name app_<code> and Chinese names 表<code>, asserts the
     * success message, then reads back the generated id by code. In these tests tableClass "2"
     * gives a dynamic table and "1" a plain one.
     */
    String table(String code, String tableClass) throws Exception {
        json(post(TAB), "{'name':'表" + code + "','code':'" + code + "','tableClass':'" + tableClass + "','tableNameCh':'表" + code
            + "','tableNameEn':'app_" + code + "'}").andExpect(msg("添加成功"));
        return id("SELECT ID_ FROM BIZ_APP_CATALOGS_TABLE WHERE CODE_ = ?", code);
    }

    /** A table whose first field save added the managed fields, with business fields XM (varchar) and JE (number). */
    String tableWithFields(String code, String tableClass) throws Exception {
        String id = table(code, tableClass);
        // JE has length 8 and 2 decimals, and queryTableSql later shows it as DECIMAL(10,2), the
        // length plus the decimals; PL with 4 and 1 gives DECIMAL(5,1) the same way.
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + id + "','code':'XM','name':'姓名','desc':'姓名','dataType':'varchar','attrLength':20,'fieldType':'2','sn':1},"
            + "{'tableId':'" + id + "','code':'JE','name':'金额','desc':'金额','dataType':'number','attrLength':8,'decimalLen':2,'fieldType':'2','sn':2}]").andExpect(OK);
        return id;
    }

    /**
     * Ordered by ordinal_position, so assertions on this list also check column order.
     */
    List<String> columns(String table) {
        return app.queryForList("SELECT column_name FROM information_schema.COLUMNS WHERE table_schema = 'app_test' AND table_name = ? ORDER BY ordinal_position", String.class, table);
    }

    /** saveOrUpdateFields with the table's fields, as queryTableVo gives them, and one new field. */
    ResultActions addField(String tableId, String field) throws Exception {
        // Reads the current field list from queryTableVo so that the whole set, existing fields
        // plus the new one, is sent to saveOrUpdateFields.
        JSONArray fields = JSON.parseObject(mvc.perform(post(TAB + "queryTableVo").param("tableId", tableId)).andReturn().getResponse().getContentAsString(UTF_8)).getJSONArray("fieldList");
        fields.add(JSON.parseObject("{'tableId':'" + tableId + "'," + field + "}"));
        return mvc.perform(post(FLD + "saveOrUpdateFields").contentType(MediaType.APPLICATION_JSON).content(fields.toJSONString()));
    }

    @Test
    void organiseCatalogTree() throws Exception {
        json(post(CAT), "{'name':'根','code':'root'}").andExpect(OK);
        json(post(CAT), "{'name':'专题','code':'zt','sn':9}").andExpect(msg("添加目录成功"));
        String root = id("SELECT ID_ FROM BIZ_APP_CATALOGS WHERE CODE_ = 'root'"), zt = id("SELECT ID_ FROM BIZ_APP_CATALOGS WHERE CODE_ = 'zt'");
        // Two catalogs share code rk under different parents, so the one under zt is looked up by
        // its parent.
        json(post(CAT), "{'name':'人口','code':'rk','parentId':'" + zt + "'}");
        json(post(CAT), "{'name':'人口','code':'rk','parentId':'" + root + "'}");
        String rk = id("SELECT ID_ FROM BIZ_APP_CATALOGS WHERE PARENT_ID_ = ?", zt);
        // The top level holds root and zt; rk is the first child of zt, at index 1.
        json(post(CAT + "getTree"), "{}").andExpect(jsonPath("$.value[*].code", contains("root", "zt"))).andExpect(jsonPath("$.value[1].children[0].code").value("rk"));
        // a node may not join a sibling with the same code and name, nor move below itself; moving re-roots the whole subtree
        call(post(CAT + "moveTree"), "id", rk, "parentId", root).andExpect(NO).andExpect(jsonPath("$.message", containsString("已存在节点【人口】")));
        call(post(CAT + "moveTree"), "id", zt, "parentId", root).andExpect(msg("移动成功"));
        call(post(CAT + "moveTree"), "id", zt, "parentId", rk).andExpect(msg("不能将节点【专题】移动到其自身或其下级节点下！"));
        // FULL_ID_ is the chain of ids joined by "/"; after zt moves under root, the path of its
        // child rk becomes root/zt/rk.
        assertThat(id("SELECT FULL_ID_ FROM BIZ_APP_CATALOGS WHERE ID_ = ?", rk)).isEqualTo(root + "/" + zt + "/" + rk);
        json(put(CAT), "{'id':'" + zt + "','name':'专题库','code':'zt'}").andExpect(OK);
        // The body maps an id to a sequence number; root gets 20, so it sorts above zt's 9 in the
        // descending query below.
        json(post(CAT + "updateSequence"), "{'" + root + "':20}").andExpect(OK);
        // The total of 4 counts root, zt and both rk nodes.
        json(post(CAT + "query"), "{'pageBean':{'page':1,'pageSize':10},'sorter':[{'property':'SN_','direction':'DESC'}]}")
            .andExpect(jsonPath("$.total").value(4)).andExpect(jsonPath("$.rows[0].code").value("root"))
            .andExpect(jsonPath("$.rows[?(@.code=='zt')].name", contains("专题库")));
        json(post(CAT + "getTree"), "{'name':'专题'}").andExpect(jsonPath("$.value[*].code", contains("zt")));
        call(delete(CAT + rk)).andExpect(OK);
        call(delete(CAT), "ids", zt + "," + root).andExpect(OK);
        // The rk that was under root is still listed, now at the top level, after root is deleted.
        json(post(CAT + "getTree"), "{}").andExpect(jsonPath("$.value[*].code", contains("rk")));
        json(post(CAT), "{'code':'x'}").andExpect(msg("目录名称不能为空！"));
    }

    @Test
    void defineTablesAndFields() throws Exception {
        String a = table("person", "1");
        // names and codes are unique, by hand and from Excel
        json(post(TAB), "{'name':'重','code':'other','tableNameEn':'app_person'}").andExpect(msg("表【重(other)】已经存在"));
        String head = "数据资源名称|数据资源编码|表中文名|表英文名|表描述";
        // Data starts after a title row, a blank row and the header; every imported table gets
        // catalogId c1.
        upload(TAB + "importFile", xls("模板", "", head, "车辆|car|车辆表|app_car|车辆信息", "房屋|house|房屋表|app_house|"), "catalogId", "c1").andExpect(msg("导入主表成功"));
        assertThat(db.queryForMap("SELECT APP_CATALOGS_ID_, DEPLOYED_, TABLE_TYPE_ FROM BIZ_APP_CATALOGS_TABLE WHERE CODE_ = 'car'"))
            .containsEntry("APP_CATALOGS_ID_", "c1").containsEntry("DEPLOYED_", "0").containsEntry("TABLE_TYPE_", "1");
        // car2 reuses the physical name app_car, so the whole file is refused.
        upload(TAB + "importFile", xls("模板", "", head, "车辆2|car2|车辆表2|app_car|"), "catalogId", "c1").andExpect(msg("表【车辆2(car2)】已经存在"));
        String car = id("SELECT ID_ FROM BIZ_APP_CATALOGS_TABLE WHERE CODE_ = 'car'");
        // In the field template the header is the second row, right after the title.
        upload(FLD + "importFile", xls("模板", "字段名|字段名称|字段类别|数据类型|长度|小数位数|字段描述", "CPH|车牌号|业务字段|varchar|20||车牌号", "PL|排量|业务字段|number|4|1|排量"), "tableId", car)
            .andExpect(OK);
        assertThat(id("SELECT FL_SQL_ FROM BIZ_APP_CATALOGS_TABLE_FIELD WHERE FIELD_CODE_ = 'PL'")).isEqualTo("ALTER TABLE `app_car` ADD COLUMN `PL` DECIMAL(5,1) NULL COMMENT '排量' ");
        // A header with only two of the columns is refused.
        upload(FLD + "importFile", xls("模板", "字段名|字段名称", "CPH|车牌号"), "tableId", car).andExpect(NO);
        // the first save of business fields, sent by code alone, stores the managed fields with them
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + a + "','code':'XM','name':'姓名','fieldType':'2','sn':1},{'tableId':'" + a + "','code':'NL','name':'年龄','fieldType':'2','sn':2}]").andExpect(OK);
        // Ordered by SN_ and then code, the four managed fields (type 1) come before XM and NL
        // (type 2).
        assertThat(db.queryForList("SELECT CONCAT(FIELD_CODE_, FIELD_TYPE_) FROM BIZ_APP_CATALOGS_TABLE_FIELD WHERE TABLE_ID_ = ? ORDER BY SN_, FIELD_CODE_", String.class, a))
            .containsExactly("CREATE_BY_1", "CREATE_ORG_ID_1", "CREATE_TIME_1", "ID_1", "XM2", "NL2");
        // Two entries with the same code in one request are rejected.
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + a + "','code':'A'},{'tableId':'" + a + "','code':'A'}]").andExpect(msg("表中存在重复字段名请修改后在保存"));
        // a clash with a managed field refuses the save and keeps the business fields it would have replaced
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + a + "','code':'CREATE_BY_'}]").andExpect(msg("表中存在字段(CREATE_BY_)请修改后在导入"));
        assertThat(db.queryForObject("SELECT COUNT(*) FROM BIZ_APP_CATALOGS_TABLE_FIELD WHERE TABLE_ID_ = ?", Integer.class, a)).isEqualTo(6);
        // Creates a table and its fields in one call; the field is sent with fieldType 1 but is
        // stored as type 2.
        json(post(FLD + "saveTableField"), "{'table':{'name':'新','code':'xin','tableNameEn':'app_xin'},'fieldList':[{'code':'B','fieldCode':'B','fieldType':'1'}]}").andExpect(OK);
        assertThat(id("SELECT f.FIELD_TYPE_ FROM BIZ_APP_CATALOGS_TABLE t JOIN BIZ_APP_CATALOGS_TABLE_FIELD f ON f.TABLE_ID_ = t.ID_ WHERE t.CODE_ = 'xin'")).isEqualTo("2");
        // Index 5 is the sixth field, NL, matching the stored order shown above.
        call(post(TAB + "queryTableVo"), "tableId", a).andExpect(jsonPath("$.table.code").value("person")).andExpect(jsonPath("$.fieldList[5].fieldCode").value("NL"));
        // Both ids move to catalog c2.
        call(put(TAB + "updateCatalog"), "ids", a, "ids", car, "catalogId", "c2").andExpect(OK);
        assertThat(db.queryForList("SELECT CODE_ FROM BIZ_APP_CATALOGS_TABLE WHERE APP_CATALOGS_ID_ = 'c2' ORDER BY CODE_", String.class)).containsExactly("car", "person");
        // An unknown id gives the failure message.
        call(put(TAB + "updateCatalog"), "ids", "none", "catalogId", "c2").andExpect(msg("操作失败"));
    }

    @Test
    void publishAlterAndDropTables() throws Exception {
        String org = tableWithFields("org", "1");
        // queryTableSql builds the CREATE TABLE text from the fields, with ID_ as the primary key.
        call(post(TAB + "queryTableSql/" + org)).andExpect(jsonPath("$.value", containsString("`ID_` VARCHAR(500) NOT NULL COMMENT '主键'")))
            .andExpect(jsonPath("$.value", containsString("`JE` DECIMAL(10,2) NULL"))).andExpect(jsonPath("$.value", containsString("PRIMARY KEY (`ID_`)")));
        // checkTableExists looks at definitions only; app_free matches none.
        call(post(TAB + "checkTableExists"), "tableNameEn", "app_org").andExpect(msg("表app_org已经存在，请更换表名"));
        call(post(TAB + "checkTableExists"), "tableNameEn", "app_free").andExpect(msg("可以使用表名"));
        // Before Deploy this check fails for app_org; after Deploy it reports success.
        call(post(TAB + "checkPhysicsTableExists"), "tableNameEn", "app_org", "type", "1").andExpect(NO);
        call(post(TAB + "Deploy"), "tableId", org).andExpect(OK);
        call(post(TAB + "checkPhysicsTableExists"), "tableNameEn", "app_org", "type", "1").andExpect(msg("验证成功，可以发布"));
        call(post(TAB + "Deploy"), "tableId", org).andExpect(msg("表已经发布，不能重复发布"));
        // A table with no fields cannot be published.
        call(post(TAB + "Deploy"), "tableId", table("empty", "1")).andExpect(msg("表内没有字段不能发布"));
        assertThat(db.queryForMap("SELECT DEPLOYED_, IS_CREATE_TABLE_ FROM BIZ_APP_CATALOGS_TABLE WHERE ID_ = ?", org)).containsEntry("DEPLOYED_", "1").containsEntry("IS_CREATE_TABLE_", "1");
        // a field added to the published table is added to the physical table too; a stored field may lack a description
        db.update("UPDATE BIZ_APP_CATALOGS_TABLE_FIELD SET DESC_ = NULL WHERE TABLE_ID_ = ? AND FIELD_CODE_ = 'XM'", org);
        String dh = "'code':'DH','name':'电话','desc':'电话','dataType':'varchar','attrLength':20,'fieldType':'2'";
        // Publishing set DEPLOYED_ and IS_CREATE_TABLE_ to "1", so the new field is also added as
        // a column in app_org.
        addField(org, dh).andExpect(OK);
        assertThat(columns("app_org")).containsExactly("CREATE_BY_", "CREATE_ORG_ID_", "CREATE_TIME_", "ID_", "XM", "JE", "DH");
        // FIELD_TOTAL is 7: four managed fields plus XM, JE and DH. The stored CREATE statement is
        // rebuilt to include DH.
        assertThat(db.queryForMap("SELECT FIELD_TOTAL, CREATE_TABLE_SQL_ FROM BIZ_APP_CATALOGS_TABLE WHERE ID_ = ?", org))
            .containsEntry("FIELD_TOTAL", 7).hasEntrySatisfying("CREATE_TABLE_SQL_", s -> assertThat((String) s).contains("`DH` VARCHAR(20)"));
        // an edited statement is stored, and run by "publish without a table" (the detail statement may be left out)
        String person = tableWithFields("person", "1"), sql = "CREATE TABLE app_person (ID_ VARCHAR(64) PRIMARY KEY, XM VARCHAR(20))";
        call(post(TAB + "saveTableSql"), "tableId", person, "tableSql", sql).andExpect(OK);
        call(post(TAB + "queryTableSql/" + person)).andExpect(jsonPath("$.value").value(sql));
        // The statement is passed again here, and the detailTableSql parameter is omitted.
        call(post(TAB + "deployDotHaveTable"), "tableId", person, "tableSql", sql).andExpect(OK);
        call(post(TAB + "deployDotHaveTable"), "tableId", person, "tableSql", sql).andExpect(msg("表已经发布，不能从重复，如果有问题请联系管理员"));
        // a dynamic table: batch table named by its code, detail table <code>_d with the batch id and the business fields
        String dt = tableWithFields("dt", "2");
        // The reply's value holds two statements, tableSql for the batch table and detailTableSql
        // for <code>_d.
        String body = mvc.perform(post(TAB + "queryDtTableSql/" + dt)).andReturn().getResponse().getContentAsString(UTF_8);
        JSONObject sqls = JSON.parseObject(body).getJSONObject("value");
        call(post(TAB + "deployDotHaveTable"), "tableId", dt, "tableSql", sqls.getString("tableSql"), "detailTableSql", sqls.getString("detailTableSql")).andExpect(OK);
        // The batch table is named by the code, dt, not by tableNameEn, and has only the managed
        // fields.
        assertThat(columns("dt")).containsExactly("CREATE_BY_", "CREATE_ORG_ID_", "CREATE_TIME_", "ID_");
        // The detail table holds ID_, the batch id PC_ID_ and the business fields.
        assertThat(columns("dt_d")).containsExactly("ID_", "PC_ID_", "XM", "JE");
        assertThat(id("SELECT CREATE_TABLE_D_SQL_ FROM BIZ_APP_CATALOGS_TABLE WHERE ID_ = ?", dt)).startsWith("CREATE TABLE `dt_d`");
        // a field added to a published dynamic table goes to its detail table and the detail SQL
        addField(dt, dh).andExpect(OK);
        assertThat(columns("dt_d")).containsExactly("ID_", "PC_ID_", "XM", "JE", "DH");
        assertThat(id("SELECT CREATE_TABLE_D_SQL_ FROM BIZ_APP_CATALOGS_TABLE WHERE ID_ = ?", dt)).contains("`DH` VARCHAR(20)");
        // a table made outside is only marked as published
        String car = table("car", "1");
        app.execute("CREATE TABLE app_car (ID_ VARCHAR(64) PRIMARY KEY)");
        // app_car already exists, so it is only marked as published; a second call is refused.
        call(post(TAB + "deployHaveTable"), "tableId", car).andExpect(msg("已有表发布成功"));
        call(post(TAB + "deployHaveTable"), "tableId", car).andExpect(NO);
        // removing drops the physical tables of published tables, and the definitions with their fields
        for (String t : List.of(org, dt, car)) {
            call(post(TAB + "removeTable"), "tableId", t).andExpect(OK);
        }
        // person was never removed, so only app_person remains.
        assertThat(app.queryForList("SELECT table_name FROM information_schema.TABLES WHERE table_schema = 'app_test'", String.class)).containsExactly("app_person");
        assertThat(db.queryForObject("SELECT COUNT(*) FROM BIZ_APP_CATALOGS_TABLE_FIELD WHERE TABLE_ID_ IN (?, ?)", Integer.class, org, dt)).isZero();
        // Once the definition is removed, its physical name is free again.
        call(post(TAB + "checkTableExists"), "tableNameEn", "app_org").andExpect(OK);
    }

    @Test
    void loadAndBrowseData() throws Exception {
        String org = tableWithFields("org", "1");
        call(post(TAB + "Deploy"), "tableId", org);
        // The template comes back as an Excel download.
        mvc.perform(post(TAB + "downloadMainTempFile/" + org)).andExpect(header().string("Content-Type", containsString("application/vnd.ms-excel")));
        // Columns are matched by field name: 姓名 to XM, 金额 to JE and 创建人 to CREATE_BY_. The extra
        // 备注 column and the missing cell in the 乙 row are accepted.
        upload(TAB + "importMain", xls("姓名|金额|创建人|备注", "甲|10.5|u1|x", "乙|20|u1", "丙|3|u2"), "tableId", org).andExpect(msg("导入主表数据成功"));
        // Each of the three rows gets its own ID_.
        assertThat(app.queryForObject("SELECT COUNT(DISTINCT ID_) FROM app_org WHERE CREATE_BY_ LIKE 'u%'", Integer.class)).isEqualTo(3);
        // Sorting JE descending gives 20 and 10.5 on the two-row page, that is 乙 then 甲, while
        // total still counts all 3 rows. "columns" maps each code to its name.
        json(post(TAB + "queryTableData"), "{'tableId':'" + org + "','sortField':'JE','sortOrder':'desc','pageSize':2}")
            .andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.rows[*].XM", contains("乙", "甲"))).andExpect(jsonPath("$.columns.JE").value("金额"));
        // The table is found by physical name, and search filters by XM; JE comes back as 3.0.
        json(post(TAB + "queryTableData"), "{'tableName':'app_org','search':{'XM':'丙'}}").andExpect(jsonPath("$.rows[*].JE", contains(3.0)));
        // Neither tableId nor tableName is given.
        json(post(TAB + "queryTableData"), "{}").andExpect(msg("表ID或者表名不能为空"));
        // dynamic table: published as the batch table named by the code and <code>_d; an upload is one batch, its rows in <code>_d
        String dt = tableWithFields("dt", "2");
        call(post(TAB + "Deploy"), "tableId", dt).andExpect(OK);
        // One upload makes one batch row in dt, and its two data rows go to dt_d.
        upload(TAB + "importMain", xls("姓名|金额", "甲|1", "乙|2"), "tableId", dt).andExpect(OK);
        // The batch row's CREATE_BY_ is "1", so the search finds exactly that one batch.
        json(post(TAB + "queryDTTableData"), "{'tableName':'dt','search':{'CREATE_BY_':'1'}}")
            .andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.columns.CREATE_BY_").value("创建人"));
        // pcId is the batch id, and its detail rows come back in upload order.
        call(post(TAB + "queryTableDetailData"), "tableId", dt, "pcId", app.queryForObject("SELECT ID_ FROM dt", String.class))
            .andExpect(jsonPath("$.rows[*].XM", contains("甲", "乙"))).andExpect(jsonPath("$.columns.JE").value("金额"));
        call(post(TAB + "removeTable"), "tableId", dt).andExpect(OK);
        assertThat(app.queryForList("SELECT table_name FROM information_schema.TABLES WHERE table_schema = 'app_test'", String.class)).containsExactly("app_org");
        // tables whose fields come from saveTableField (no managed fields, so no ID_ field) publish and load too
        String car = table("car", "1"), bus = table("bus", "2");
        for (String t : List.of(car, bus)) {
            // Fields are attached to an existing table by id, with no managed fields and no ID_.
            json(post(FLD + "saveTableField"), "{'table':{'id':'" + t + "'},'fieldList':[{'code':'CPH','fieldCode':'CPH','name':'车牌号','dataType':'varchar','attrLength':20}]}");
            call(post(TAB + "Deploy"), "tableId", t).andExpect(OK);
            upload(TAB + "importMain", xls("车牌号", "A1", "B2"), "tableId", t).andExpect(OK);
        }
        json(post(TAB + "queryTableData"), "{'tableId':'" + car + "'}").andExpect(jsonPath("$.total").value(2));
        // bus is dynamic, so its two rows form one batch in bus and two rows in bus_d.
        json(post(TAB + "queryDTTableData"), "{'tableId':'" + bus + "'}").andExpect(jsonPath("$.total").value(1));
        assertThat(app.queryForObject("SELECT COUNT(*) FROM bus_d", Integer.class)).isEqualTo(2);
    }

    @Test
    void dataCleaningLogs() throws Exception {
        // Two logs for job j1: a success with 3 rows and a failure with 0.
        json(post(LOG), "{'jobId':'j1','tableName':'app_org','startTime':'2026-01-01T01:00:00','dataNum':3,'status':'1','message':'完成'}").andExpect(OK);
        json(post(LOG), "{'jobId':'j1','tableName':'app_org','dataNum':0,'status':'0','message':'失败'}").andExpect(OK);
        String ok = id("SELECT ID_ FROM BIZ_APP_DATA_CLEAN_LOGS WHERE STATUS_ = '1'"), failed = id("SELECT ID_ FROM BIZ_APP_DATA_CLEAN_LOGS WHERE STATUS_ = '0'");
        // The update sends only id and dataNum, and the read below shows that startTime survived
        // it.
        json(put(LOG), "{'id':'" + ok + "','dataNum':4}").andExpect(OK);
        mvc.perform(get(LOG + ok)).andExpect(jsonPath("$.dataNum").value(4)).andExpect(jsonPath("$.startTime").value("2026-01-01T01:00:00")).andExpect(jsonPath("$.createBy").value("1"));
        // Filtered on job j1 and sorted by DATA_NUM_ descending: 4 comes before 0, so status "1"
        // precedes "0".
        json(post(LOG + "query"), "{'querys':[{'property':'JOB_ID_','value':'j1','operation':'EQUAL'}],'sorter':[{'property':'DATA_NUM_','direction':'DESC'}]}")
            .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[*].status", contains("1", "0")));
        // One log is removed by path id, the other through the ids parameter; the count then drops
        // to zero.
        mvc.perform(delete(LOG + failed)).andExpect(OK);
        mvc.perform(delete(LOG).param("ids", ok)).andExpect(OK);
        assertThat(db.queryForObject("SELECT COUNT(*) FROM BIZ_APP_DATA_CLEAN_LOGS", Integer.class)).isZero();
    }
}
