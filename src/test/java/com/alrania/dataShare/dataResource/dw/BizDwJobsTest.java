/*
 * Drives the DW catalog, table, field and clean-log endpoints through MockMvc, then checks both
 * the JSON reply and the database rows behind it. The metadata goes through the autowired db
 * template, and published tables go through dwd, the template for the data source alias 'dwd'.
 * Before every test, clean empties the four metadata tables, registers that alias against the
 * dwd_test schema and drops every table in it, so counts and existence checks start from zero. The
 * helpers build JSON bodies, in-memory .xls uploads and whole tables through the endpoints
 * themselves, so each test runs as a chain of real calls.
 */
package com.alrania.dataShare.dataResource.dw;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alrania.base.util.DataSourceUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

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
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The DW jobs, each through the endpoints, with the rules they rest on; the "dwd" store is the database dwd_test. */
@SpringBootTest
@AutoConfigureMockMvc
class BizDwJobsTest {
    /**
     * URL prefixes end in a slash so an action or id can be appended directly, e.g. CAT + hj
     * becomes the catalog path followed by that node's id, which the delete call uses.
     */
    static final String CAT = "/biz/dataResource/dwCatalogs/v1/", TAB = "/biz/dataResource/dwTable/v1/",
        FLD = "/biz/dataResource/dwField/v1/", LOG = "/biz/dwddata/cleanlogs/v1/";

    /**
     * Every reply is expected to carry a boolean state; OK and NO match only that flag and leave
     * the message to msg.
     */
    static final ResultMatcher OK = jsonPath("$.state").value(true), NO = jsonPath("$.state").value(false);

    /**
     * Matches the whole message exactly; where only part of a message is fixed, the tests use
     * containsString instead.
     */
    static ResultMatcher msg(String message) {
        return jsonPath("$.message").value(message);
    }

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate db;
    /**
     * Not injected; clean assigns it afresh before each test from the alias lookup.
     */
    JdbcTemplate dwd;

    @BeforeEach
    void clean() {
        // Later checks count whole tables, e.g. exactly 3 table rows in defineTables and a total
        // of 4 catalogs in catalogTree, so every run must start from empty metadata.
        for (String t : List.of("BIZ_DW_CATALOGS", "BIZ_DWD_CATALOGS_TABLE", "BIZ_DWD_CATALOGS_TABLE_FIELD", "BIZ_DWD_DATA_CLEAN_LOGS")) {
            db.update("DELETE FROM " + t);
        }
        // The 'dwd' data source points at this schema, so it has to exist before the lookup below;
        // IF NOT EXISTS lets repeated runs pass.
        db.execute("CREATE DATABASE IF NOT EXISTS dwd_test");
        // Deleting before inserting keeps reruns from adding a second 'dwd' row; the INSERT gives
        // its values by position, so it depends on the column order of SYS_DATA_SOURCE.
        db.update("DELETE FROM SYS_DATA_SOURCE WHERE ALIAS_ = 'dwd'");
        db.update("INSERT INTO SYS_DATA_SOURCE VALUES ('dwd', 'dwd', 'dwd', 'mysql', 'org.mariadb.jdbc.Driver', 'jdbc:mariadb://127.0.0.1:3306/dwd_test', 'datashare', 'datashare')");
        // Eviction comes before the lookup, which is the order this setup uses to get a template
        // for the row just inserted.
        DataSourceUtil.evict("dwd");
        dwd = DataSourceUtil.getJdbcTempByDsAlias("dwd");
        // Drops every table left in dwd_test, so the checkPhysicsTableExists call before Deploy
        // fails, as publishTables expects, and removeTables can expect an empty schema; names are
        // backquoted in the DROP.
        dwd.queryForList("SELECT table_name FROM information_schema.TABLES WHERE table_schema = 'dwd_test'", String.class)
            .forEach(t -> dwd.execute("DROP TABLE `" + t + "`"));
    }

    /**
     * A bare perform, used where the request already has its params or content set.
     */
    ResultActions call(MockHttpServletRequestBuilder req) throws Exception {
        return mvc.perform(req);
    }

    ResultActions json(MockHttpServletRequestBuilder req, String body) throws Exception {
        // Single quotes become double quotes so JSON can be written inside Java strings without
        // escapes; as a result, no value in these bodies can hold an apostrophe.
        return mvc.perform(req.contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"')));
    }

    /**
     * params come in name/value pairs: upload(url, x, "tableId", id) sends tableId=id, and an odd
     * count fails on params[i + 1]; the file part is always named "file".
     */
    ResultActions upload(String url, byte[] xls, String... params) throws Exception {
        var req = multipart(url).file(new MockMultipartFile("file", "a.xls", "application/vnd.ms-excel", xls));
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return mvc.perform(req);
    }

    /** An .xls with the given rows; cells split on '|'. */
    static byte[] xls(String... rows) throws Exception {
        try (HSSFWorkbook book = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            HSSFSheet sheet = book.createSheet("s");
            for (int r = 0; r < rows.length; r++) {
                HSSFRow row = sheet.createRow(r);
                String[] cells = rows[r].split("\\|");
                for (int c = 0; c < cells.length; c++) {
                    if (!cells[c].isEmpty()) {
                        row.createCell(c).setCellValue(cells[c]);
                    }
                }
            }
            // The workbook is written out and the bytes are taken inside the try, before both
            // resources close.
            book.write(out);
            return out.toByteArray();
        }
    }

    /**
     * queryForObject throws unless the query yields exactly one row, so a lookup by CODE_ fails
     * the test if the code is missing or repeated.
     */
    String id(String sql, Object... args) {
        return db.queryForObject(sql, String.class, args);
    }

    /**
     * COUNT(*) always returns one row, so the unboxing to int cannot meet a null.
     */
    int count(String sql, Object... args) {
        return db.queryForObject(sql, Integer.class, args);
    }

    /** A table of the given class (1 physical, 2 dynamic) named dw_&lt;code&gt;. */
    String table(String code, String tableClass) throws Exception {
        json(post(TAB), "{'name':'" + code + "','code':'" + code + "','tableNameCh':'表" + code + "','tableNameEn':'" + code + "','tableClass':'" + tableClass + "'}")
            .andExpect(OK);
        return id("SELECT ID_ FROM BIZ_DWD_CATALOGS_TABLE WHERE CODE_ = ?", code);
    }

    /** A table whose first field save brings the managed fields, with business fields MC (varchar) and JE (number). */
    String tableWithFields(String code, String tableClass) throws Exception {
        String id = table(code, tableClass);
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + id + "','code':'MC','fieldCode':'MC','name':'名称','desc':'名称','dataType':'varchar','attrLength':50,'fieldType':'2','sn':1},"
            + "{'tableId':'" + id + "','code':'JE','fieldCode':'JE','name':'金额','desc':'金额','dataType':'number','attrLength':10,'decimalLen':2,'fieldType':'2','sn':2}]")
            .andExpect(OK);
        return id;
    }

    /** saveOrUpdateFields with the table's fields, as queryTableVo gives them, and one new field. */
    ResultActions addField(String tableId, String field) throws Exception {
        JSONArray fields = JSON.parseObject(mvc.perform(post(TAB + "queryTableVo").param("tableId", tableId)).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8)).getJSONArray("fieldList");
        fields.add(JSON.parseObject("{'tableId':'" + tableId + "'," + field + "}"));
        return call(post(FLD + "saveOrUpdateFields").contentType(MediaType.APPLICATION_JSON).content(fields.toJSONString()));
    }

    /**
     * Builds root and rk at the top and an hj under each, then checks tree order, moves, full-id
     * paths, renaming, re-sequencing and both delete forms.
     */
    @Test
    void catalogTree() throws Exception {
        json(post(CAT), "{'name':'根','code':'root'}").andExpect(msg("添加成功"));
        json(post(CAT), "{'name':'人口','code':'rk','sn':7}").andExpect(OK);
        String root = id("SELECT ID_ FROM BIZ_DW_CATALOGS WHERE CODE_ = 'root'"), rk = id("SELECT ID_ FROM BIZ_DW_CATALOGS WHERE CODE_ = 'rk'");
        json(post(CAT), "{'name':'户籍','code':'hj','parentId':'" + rk + "'}");
        json(post(CAT), "{'name':'户籍','code':'hj','parentId':'" + root + "'}");
        String hj = id("SELECT ID_ FROM BIZ_DW_CATALOGS WHERE PARENT_ID_ = ?", rk);
        json(post(CAT + "getTree"), "{}").andExpect(jsonPath("$.value[*].code", contains("root", "rk")))
            .andExpect(jsonPath("$.value[1].children[0].code").value("hj"));
        call(post(CAT + "moveTree").param("id", hj).param("parentId", root)).andExpect(NO).andExpect(jsonPath("$.message", containsString("已存在节点【户籍】")));
        // Moving rk under root also moves its child, so hj's FULL_ID_ becomes root/rk/hj, as
        // checked below.
        call(post(CAT + "moveTree").param("id", rk).param("parentId", root)).andExpect(msg("移动成功"));
        // a node may not move below itself
        call(post(CAT + "moveTree").param("id", rk).param("parentId", hj)).andExpect(msg("不能将节点【人口】移动到其自身或其下级节点下！"));
        assertThat(id("SELECT FULL_ID_ FROM BIZ_DW_CATALOGS WHERE ID_ = ?", hj)).isEqualTo(root + "/" + rk + "/" + hj);
        json(put(CAT), "{'id':'" + rk + "','name':'人口库','code':'rk'}").andExpect(OK);
        // Sets root's sequence to 20, above rk's 7, so the query sorted by SN_ descending lists
        // root first.
        json(post(CAT + "updateSequence"), "{'" + root + "':20}").andExpect(OK);
        // Total 4 counts root, rk and both hj nodes; the filter on code picks rk to show the
        // rename made by the PUT.
        json(post(CAT + "query"), "{'sorter':[{'property':'SN_','direction':'DESC'}]}").andExpect(jsonPath("$.total").value(4))
            .andExpect(jsonPath("$.rows[0].code").value("root")).andExpect(jsonPath("$.rows[?(@.code=='rk')].name", contains("人口库")));
        call(delete(CAT + hj)).andExpect(OK);
        // ids is a comma-separated list, removing two nodes in one call; afterwards the tree is
        // expected to hold only one node, coded hj.
        call(delete(CAT).param("ids", rk + "," + root)).andExpect(OK);
        json(post(CAT + "getTree"), "{}").andExpect(jsonPath("$.value[*].code", contains("hj")));
    }

    /**
     * Covers single creation, sheet import with its refusals, combined table-and-field saves, the
     * table view and moving tables between catalogs.
     */
    @Test
    void defineTables() throws Exception {
        String car = table("car", "1");
        assertThat(db.queryForMap("SELECT TABLE_NAME_EN_, DEPLOYED_, IS_CREATE_TABLE_ FROM BIZ_DWD_CATALOGS_TABLE WHERE ID_ = ?", car))
            .containsEntry("TABLE_NAME_EN_", "dw_car").containsEntry("DEPLOYED_", "0").containsEntry("IS_CREATE_TABLE_", "0");
        // The import sheet has a title row and a blank row, then this header, then one data row
        // per table; the class text 物理表 or 动态表 becomes 1 or 2.
        String head = "数据资源名称|数据资源编码|表中文名|表英文名|表描述|实体表类别";
        upload(TAB + "importFile", xls("模板", "", head, "人员|ry|人员表|person|人员信息|物理表", "申报|sb|申报表|sb||动态表"), "catalogId", "c1")
            .andExpect(msg("导入主表成功"));
        // CONCAT yields e.g. dw_person1c1: prefixed English name, class 1 and the catalogId sent
        // with the upload.
        assertThat(db.queryForList("SELECT CONCAT(TABLE_NAME_EN_, TABLE_CLASS, DW_CATALOGS_ID_) FROM BIZ_DWD_CATALOGS_TABLE WHERE CODE_ IN ('ry', 'sb') ORDER BY CODE_", String.class))
            .containsExactly("dw_person1c1", "dw_sb2c1");
        // a taken English name or code, and a blank Chinese name, refuse the whole sheet
        upload(TAB + "importFile", xls("模板", "", head, "人员2|ry2|人员表2|person|"), "catalogId", "c1").andExpect(msg("表【人员2(ry2)】已经存在"));
        upload(TAB + "importFile", xls("模板", "", head, "人员3|ry|人员表3|person3|"), "catalogId", "c1").andExpect(msg("表【人员3(ry)】已经存在"));
        upload(TAB + "importFile", xls("模板", "", head, "人员4|ry4||person4|"), "catalogId", "c1").andExpect(msg("表人员4中文名不能为空"));
        // Three rows are car, ry and sb; none of the three refused sheets added a row.
        assertThat(count("SELECT COUNT(*) FROM BIZ_DWD_CATALOGS_TABLE")).isEqualTo(3);
        // table and fields in one call; a new field whose code the table already has is refused
        json(post(FLD + "saveTableField"), "{'table':{'id':'" + car + "','name':'车辆'},'fieldList':[{'code':'CPH','fieldCode':'CPH','name':'车牌号','dataType':'varchar','attrLength':20}]}")
            .andExpect(OK);
        // The second call reuses fieldCode CPH, which car already has, so it is refused.
        json(post(FLD + "saveTableField"), "{'table':{'id':'" + car + "','tableNameCh':'车辆表'},'fieldList':[{'fieldCode':'CPH','name':'车牌'}]}")
            .andExpect(msg("表【车辆表中存在字段(CPH)】请修改后在导入"));
        // One field with fieldType 2 shows that saveTableField adds no managed fields.
        call(post(TAB + "queryTableVo").param("tableId", car)).andExpect(jsonPath("$.table.name").value("车辆"))
            .andExpect(jsonPath("$.fieldList[*].fieldType", contains("2")));
        call(post(TAB + "queryTableVo").param("tableId", "none")).andExpect(msg("未查询到表"));
        String ry = id("SELECT ID_ FROM BIZ_DWD_CATALOGS_TABLE WHERE CODE_ = 'ry'");
        // ids is sent as two values of the same parameter, and both tables move to catalog c2.
        call(put(TAB + "updateCatalog").param("ids", car, ry).param("catalogId", "c2")).andExpect(OK);
        assertThat(count("SELECT COUNT(*) FROM BIZ_DWD_CATALOGS_TABLE WHERE DW_CATALOGS_ID_ = 'c2'")).isEqualTo(2);
    }

    /**
     * Field import, dynamic-field import, managed fields on first save, duplicate checks and
     * adding fields to tables already published.
     */
    @Test
    void maintainFields() throws Exception {
        String person = table("person", "1");
        String fieldHead = "字段名|字段名称|字段类别|数据类型|长度|小数位数|字段描述";
        // The field sheet has only a title row before its header; NL with length 3 and 0 decimals
        // is stored with the ALTER statement checked below.
        upload(FLD + "importFile", xls("模板", fieldHead, "XM|姓名|业务字段|varchar|50||姓名", "NL|年龄|业务字段|number|3|0|年龄"), "tableId", person).andExpect(OK);
        assertThat(db.queryForList("SELECT FL_SQL_ FROM BIZ_DWD_CATALOGS_TABLE_FIELD WHERE FIELD_CODE_ = 'NL'", String.class))
            .containsExactly("ALTER TABLE `dw_person` ADD COLUMN `NL` DECIMAL(3,0) NULL COMMENT '年龄' ");
        // A data row with only the code and name cells is refused.
        upload(FLD + "importFile", xls("模板", fieldHead, "XM|姓名"), "tableId", person).andExpect(NO);
        // dynamic-table fields are imported into the table named by tableId, as business fields
        String sb = table("sb", "2");
        upload(FLD + "importDFile", xls("模板", "字段名|字段名称|数据类型|长度|小数位数|字段描述", "SBR|申报人|varchar|20||申报人"), "tableId", sb).andExpect(OK);
        // SBR2sb is the field code, business type 2 and the table code sb as MOULD_CODE_.
        assertThat(db.queryForList("SELECT CONCAT(FIELD_CODE_, FIELD_TYPE_, MOULD_CODE_) FROM BIZ_DWD_CATALOGS_TABLE_FIELD WHERE TABLE_ID_ = ?", String.class, sb))
            .containsExactly("SBR2sb");
        // the first save of a table's fields adds the managed fields; a repeated code is refused
        String org = tableWithFields("org", "1");
        // Ordered by SN_ then code; the four managed fields come before MC (sn 1) and JE (sn 2).
        assertThat(db.queryForList("SELECT FIELD_CODE_ FROM BIZ_DWD_CATALOGS_TABLE_FIELD WHERE TABLE_ID_ = ? ORDER BY SN_, FIELD_CODE_", String.class, org))
            .containsExactly("CREATE_BY_", "CREATE_ORG_ID_", "CREATE_TIME_", "ID_", "MC", "JE");
        // Both entries share code A in one request, and the request is refused before saving.
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + org + "','code':'A'},{'tableId':'" + org + "','code':'A'}]").andExpect(msg("表中存在重复字段名请修改后在保存"));
        // after publishing, a new field is added to the physical table (a stored field may lack a description), and regenerating its SQL does not fail
        call(post(TAB + "Deploy").param("tableId", org)).andExpect(OK);
        String fr = "'code':'FR','name':'法人','desc':'法人','dataType':'varchar','attrLength':30,'fieldType':'2'";
        // Clearing MC's description checks that adding FR still regenerates the table SQL.
        db.update("UPDATE BIZ_DWD_CATALOGS_TABLE_FIELD SET DESC_ = NULL WHERE TABLE_ID_ = ? AND FIELD_CODE_ = 'MC'", org);
        addField(org, fr).andExpect(msg("修改成功"));
        assertThat(dwd.queryForList("SELECT column_name FROM information_schema.COLUMNS WHERE table_schema = 'dwd_test' AND table_name = 'dw_org'", String.class)).contains("FR", "MC");
        // FIELD_TOTAL 7 is the six fields from tableWithFields plus FR.
        assertThat(db.queryForMap("SELECT FIELD_TOTAL, CREATE_TABLE_SQL_ FROM BIZ_DWD_CATALOGS_TABLE WHERE ID_ = ?", org))
            .containsEntry("FIELD_TOTAL", 7).hasEntrySatisfying("CREATE_TABLE_SQL_", s -> assertThat((String) s).contains("`FR` VARCHAR(30)"));
        json(post(FLD + "saveOrUpdateFields"), "[]").andExpect(msg("没有修改的字段"));
        // on a published dynamic table it is added to the detail table <code>_d and its SQL
        String dt = tableWithFields("dt", "2");
        call(post(TAB + "Deploy").param("tableId", dt)).andExpect(OK);
        addField(dt, fr).andExpect(msg("修改成功"));
        // A dynamic table keeps its code without the dw_ prefix: the detail table is dt_d, and it
        // carries PC_ID_ beside the new column.
        assertThat(dwd.queryForList("SELECT column_name FROM information_schema.COLUMNS WHERE table_schema = 'dwd_test' AND table_name = 'dt_d'", String.class)).contains("FR", "PC_ID_");
        assertThat(id("SELECT CREATE_TABLE_D_SQL_ FROM BIZ_DWD_CATALOGS_TABLE WHERE ID_ = ?", dt)).contains("`FR` VARCHAR(30)");
    }

    /**
     * Generated SQL, name checks, Deploy and its refusals, dynamic main and detail tables,
     * publishing edited SQL, and publishing over a table already there.
     */
    @Test
    void publishTables() throws Exception {
        String org = tableWithFields("org", "1");
        call(post(TAB + "queryTableSql/" + org)).andExpect(jsonPath("$.value", containsString("`ID_` VARCHAR(500) NOT NULL")))
            .andExpect(jsonPath("$.value", containsString("`JE` DECIMAL(12,2) NULL COMMENT '金额'"))).andExpect(jsonPath("$.value", containsString("PRIMARY KEY (`ID_`)")));
        // names are checked with and without the dw_ prefix, in the metadata and in the store
        call(post(TAB + "checkTableExists").param("tableNameEn", "org")).andExpect(msg("表org已经存在，请更换表名"));
        call(post(TAB + "checkTableExists").param("tableNameEn", "dw_free")).andExpect(msg("可以使用表名"));
        // Before Deploy the physical table does not exist, since clean dropped every table in
        // dwd_test.
        call(post(TAB + "checkPhysicsTableExists").param("tableNameEn", "dw_org").param("type", "1")).andExpect(NO);
        call(post(TAB + "Deploy").param("tableId", org)).andExpect(OK);
        call(post(TAB + "checkPhysicsTableExists").param("tableNameEn", "dw_org").param("type", "1")).andExpect(msg("验证成功，可以发布"));
        call(post(TAB + "Deploy").param("tableId", org)).andExpect(msg("表已经发布，不能重复发布"));
        // A table with no fields cannot be published.
        call(post(TAB + "Deploy").param("tableId", table("empty", "1"))).andExpect(msg("表内没有字段不能发布"));
        assertThat(db.queryForMap("SELECT DEPLOYED_, IS_CREATE_TABLE_ FROM BIZ_DWD_CATALOGS_TABLE WHERE ID_ = ?", org)).containsEntry("DEPLOYED_", "1").containsEntry("IS_CREATE_TABLE_", "1");
        // a dynamic table: a main (batch) table named by its code and a detail table with the business fields
        String sb = tableWithFields("sb", "2");
        call(post(TAB + "queryDtTableSql/" + sb)).andExpect(jsonPath("$.value.tableSql", containsString("CREATE TABLE `sb` (")))
            .andExpect(jsonPath("$.value.detailTableSql", containsString("`PC_ID_` VARCHAR(500)"))).andExpect(jsonPath("$.value.detailTableSql", containsString("`MC` VARCHAR(50)")));
        call(post(TAB + "Deploy").param("tableId", sb)).andExpect(OK);
        // The detail table gets ID_, PC_ID_ and the business fields in that order; of the managed
        // fields, only ID_ appears there.
        assertThat(dwd.queryForList("SELECT column_name FROM information_schema.COLUMNS WHERE table_schema = 'dwd_test' AND table_name = 'sb_d' ORDER BY ORDINAL_POSITION", String.class))
            .containsExactly("ID_", "PC_ID_", "MC", "JE");
        assertThat(id("SELECT CREATE_TABLE_D_SQL_ FROM BIZ_DWD_CATALOGS_TABLE WHERE ID_ = ?", sb)).startsWith("CREATE TABLE `sb_d`");
        // edited SQL: stored, then run by "publish without a table" (the detail SQL may be left out)
        String person = tableWithFields("person", "1");
        String sql = "CREATE TABLE dw_person (ID_ VARCHAR(64) PRIMARY KEY, MC VARCHAR(50))";
        // Once saved, queryTableSql returns this stored text instead of SQL built from the fields.
        call(post(TAB + "saveTableSql").param("tableId", person).param("tableSql", sql)).andExpect(OK);
        call(post(TAB + "queryTableSql/" + person)).andExpect(jsonPath("$.value").value(sql));
        call(post(TAB + "deployDotHaveTable").param("tableId", person).param("tableSql", sql)).andExpect(OK);
        // COUNT returning zero shows deployDotHaveTable ran the supplied SQL and created the table
        // empty.
        assertThat(dwd.queryForObject("SELECT COUNT(*) FROM dw_person", Integer.class)).isZero();
        String dt = tableWithFields("dt", "2");
        call(post(TAB + "deployDotHaveTable").param("tableId", dt).param("tableSql", "CREATE TABLE dt (ID_ VARCHAR(64) PRIMARY KEY)")
            .param("detailTableSql", "CREATE TABLE dt_d (ID_ VARCHAR(64) PRIMARY KEY, PC_ID_ VARCHAR(64), MC VARCHAR(50))")).andExpect(OK);
        assertThat(id("SELECT CREATE_TABLE_D_SQL_ FROM BIZ_DWD_CATALOGS_TABLE WHERE ID_ = ?", dt)).startsWith("CREATE TABLE dt_d");
        // a table made outside: "publish with a table" only marks it, once
        String car = table("car", "1");
        dwd.execute("CREATE TABLE dw_car (ID_ VARCHAR(64) PRIMARY KEY)");
        // The table already exists in the store, so the first call only records it as published,
        // and a second call is refused.
        call(post(TAB + "deployHaveTable").param("tableId", car)).andExpect(msg("已有表发布成功"));
        call(post(TAB + "deployHaveTable").param("tableId", car)).andExpect(NO);
    }

    /**
     * Template download, sheet loads into physical and dynamic tables, and paged queries by id,
     * name, sort, filter and batch.
     */
    @Test
    void browseAndLoadData() throws Exception {
        String org = tableWithFields("org", "1");
        call(post(TAB + "Deploy").param("tableId", org));
        call(post(TAB + "downloadMainTempFile/" + org)).andExpect(header().string("Content-Type", containsString("application/vnd.ms-excel")));
        // The header row matches field names, 名称 to MC and 金额 to JE; the extra 其他 column is not
        // matched to any field, and the load still succeeds.
        upload(TAB + "importMain", xls("名称|金额|其他", "甲|10.5|x", "乙|20|y"), "tableId", org).andExpect(msg("导入主表数据成功"));
        // Sorting JE descending puts 乙 (20) before 甲 (10.5); columns maps each field code to its
        // name.
        json(post(TAB + "queryTableData"), "{'tableId':'" + org + "','sortField':'JE','sortOrder':'desc'}")
            .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].MC").value("乙")).andExpect(jsonPath("$.columns.JE").value("金额"));
        json(post(TAB + "queryTableData"), "{'tableName':'dw_org','search':{'MC':'甲'}}").andExpect(jsonPath("$.rows[*].MC", contains("甲")));
        // Without a tableId or tableName, the query is refused with this message.
        json(post(TAB + "queryTableData"), "{}").andExpect(msg("表ID或者表名不能为空"));
        // a dynamic table: each upload is one batch in the main table, its rows go to the detail table
        String sb = tableWithFields("sb", "2");
        call(post(TAB + "Deploy").param("tableId", sb));
        // Each upload adds one batch row to sb and its data rows to sb_d, so two uploads give the
        // total of 2 below.
        upload(TAB + "importMain", xls("名称|金额", "王|3", "赵|1"), "tableId", sb).andExpect(OK);
        upload(TAB + "importMain", xls("名称|金额", "钱|2"), "tableId", sb).andExpect(OK);
        json(post(TAB + "queryDTTableData"), "{'tableName':'sb'}").andExpect(jsonPath("$.total").value(2))
            .andExpect(jsonPath("$.rows[0].CREATE_BY_").value("1")).andExpect(jsonPath("$.columns.ID_").value("批次ID"));
        // PC_ID_ links detail rows to their batch; 王's batch is the first upload, holding 王 and 赵.
        String pc = dwd.queryForObject("SELECT PC_ID_ FROM sb_d WHERE MC = '王'", String.class);
        call(post(TAB + "queryTableDetailData").param("tableId", sb).param("pcId", pc)).andExpect(jsonPath("$.total").value(2))
            .andExpect(jsonPath("$.rows[*].MC", contains("王", "赵"))).andExpect(jsonPath("$.columns.JE").value("金额"));
        // a table whose fields come from saveTableField (no managed fields, so no ID_) publishes and loads too
        String car = table("car", "1");
        json(post(FLD + "saveTableField"), "{'table':{'id':'" + car + "'},'fieldList':[{'code':'CPH','fieldCode':'CPH','name':'车牌号','dataType':'varchar','attrLength':20}]}");
        call(post(TAB + "Deploy").param("tableId", car)).andExpect(OK);
        upload(TAB + "importMain", xls("车牌号", "A1", "B2"), "tableId", car).andExpect(OK);
        json(post(TAB + "queryTableData"), "{'tableId':'" + car + "'}").andExpect(jsonPath("$.total").value(2));
    }

    /**
     * Removes a published physical table, a published dynamic table and an unpublished draft, then
     * checks the store, the field rows and the table rows.
     */
    @Test
    void removeTables() throws Exception {
        String org = tableWithFields("org", "1"), sb = tableWithFields("sb", "2"), draft = tableWithFields("draft", "1");
        call(post(TAB + "Deploy").param("tableId", org));
        call(post(TAB + "Deploy").param("tableId", sb));
        for (String id : List.of(org, sb, draft)) {
            call(post(TAB + "removeTable").param("tableId", id)).andExpect(OK);
        }
        // Empty means dw_org, sb and sb_d were all dropped.
        assertThat(dwd.queryForList("SELECT table_name FROM information_schema.TABLES WHERE table_schema = 'dwd_test'", String.class)).isEmpty();
        assertThat(count("SELECT COUNT(*) FROM BIZ_DWD_CATALOGS_TABLE_FIELD")).isZero();
        // Table rows stay, marked IS_DELE_ = '1', while their field rows are deleted.
        assertThat(count("SELECT COUNT(*) FROM BIZ_DWD_CATALOGS_TABLE WHERE IS_DELE_ = '1'")).isEqualTo(3);
        // With dw_org marked deleted, the name org can be used again.
        call(post(TAB + "checkTableExists").param("tableNameEn", "org")).andExpect(OK);
    }

    /**
     * Create, partial update, read, filtered query and both delete forms for clean logs.
     */
    @Test
    void cleanLogs() throws Exception {
        json(post(LOG), "{'tableId':'t1','tableName':'dw_org','sourceTable':'ods_org','readNum':10,'writeNum':8,'cleanNum':2,'status':'1','startTime':'2026-01-01T01:00:00'}").andExpect(OK);
        json(post(LOG), "{'tableId':'t2','tableName':'dw_person','readNum':5,'writeNum':0,'status':'0','errorMsg':'源表不存在'}").andExpect(OK);
        String a = id("SELECT ID_ FROM BIZ_DWD_DATA_CLEAN_LOGS WHERE TABLE_ID_ = 't1'"), b = id("SELECT ID_ FROM BIZ_DWD_DATA_CLEAN_LOGS WHERE TABLE_ID_ = 't2'");
        // Only cleanNum is sent; the read below shows sourceTable kept its earlier value.
        json(put(LOG), "{'id':'" + a + "','cleanNum':3}").andExpect(OK);
        call(get(LOG + a)).andExpect(jsonPath("$.cleanNum").value(3)).andExpect(jsonPath("$.sourceTable").value("ods_org"));
        // The EQUAL filter on STATUS_ 0 matches only the second log, the one with an error
        // message.
        json(post(LOG + "query"), "{'querys':[{'property':'STATUS_','value':'0','operation':'EQUAL'}]}")
            .andExpect(jsonPath("$.rows", hasSize(1))).andExpect(jsonPath("$.rows[0].errorMsg").value("源表不存在"));
        call(delete(LOG + a)).andExpect(OK);
        // The first log is deleted by path and the second by the ids parameter, leaving none.
        call(delete(LOG).param("ids", b)).andExpect(OK);
        assertThat(count("SELECT COUNT(*) FROM BIZ_DWD_DATA_CLEAN_LOGS")).isZero();
    }
}
