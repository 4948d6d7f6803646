/*
 * Drives the ODS jobs end to end through MockMvc against a live MariaDB: catalog trees, tables
 * defined by hand, imported from .xls or derived from collection tables, field upkeep, publishing,
 * data loads and collection statistics. Every test starts from clean(), which empties the
 * platform's metadata tables and re-registers the ods alias on a database of its own, so no test
 * depends on another's leftovers. Requests go out through call, json or upload, and answers are
 * judged with OK, NO and msg. Metadata is read back from the platform database through db, and
 * physical tables through ods.
 */
package com.alrania.dataShare.dataResource.ods;

import static java.nio.charset.StandardCharsets.UTF_8;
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

/** The ODS jobs, each through the endpoints, with the rules they rest on. */
@SpringBootTest
@AutoConfigureMockMvc
class BizOdsJobsTest {
    /**
     * Base paths of the endpoints. Each is joined directly with an action name or an id, so each
     * keeps its trailing slash.
     */
    static final String CAT = "/biz/dataResource/odsCatalogs/v1/", TAB = "/biz/dataResource/odsTable/v1/",
        FLD = "/biz/dataResource/odsField/v1/", DAY = "/biz/scheduler/collect/day/v1/", TIMES = "/biz/scheduler/collect/times/v1/";

    /**
     * Every endpoint here answers with an envelope whose boolean state tells success from refusal.
     * OK and NO match only that flag.
     */
    static final ResultMatcher OK = jsonPath("$.state").value(true), NO = jsonPath("$.state").value(false);

    /**
     * Matches the envelope's message exactly. Where only part of the text matters, the tests use
     * containsString on $.message instead.
     */
    static ResultMatcher msg(String message) {
        return jsonPath("$.message").value(message);
    }

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate db;
    /**
     * Template on the per-run ods database. It is replaced in every clean(), so it always points
     * at the source registered for the current test.
     */
    JdbcTemplate ods;

    /**
     * Runs before each test and clears, in turn: the ODS metadata and scheduler tables, the
     * collection tables and info modes that some tests fill by hand, and then the data source rows
     * of both aliases used here.
     */
    @BeforeEach
    void clean() {
        for (String t : List.of("BIZ_ODS_CATALOGS", "BIZ_ODS_CATALOGS_TABLE", "BIZ_ODS_CATALOGS_TABLE_FIELD", "BIZ_SCHEDULER_COLLECT_TIMES",
            "BIZ_SCHEDULER_COLLECT_DAY", "BIZ_CLUSTER_TABLE", "BIZ_CLUSTER_TABLE_FIELD", "BIZ_CLUSTER_INFO_MODE")) {
            db.update("DELETE FROM " + t);
        }
        // The rows for ods and exch_test go before register inserts a fresh one, so each test ends
        // up with exactly one row per alias.
        db.update("DELETE FROM SYS_DATA_SOURCE WHERE ALIAS_ IN ('ods', 'exch_test')");
        ods = register("ods");
        // Every physical table in the ods database is dropped. Deploy creates these tables, and
        // one left by an earlier test would change how a second deploy or an existence check
        // answers. Names are quoted with backticks as MariaDB identifiers.
        ods.queryForList("SHOW TABLES", String.class).forEach(t -> ods.execute("DROP TABLE `" + t + "`"));
    }

    /** Registers alias on its own database, named after the platform database (runs on other databases stay apart). */
    JdbcTemplate register(String alias) {
        // The database name is the platform database plus "_" plus the alias: a platform database
        // ds and the alias ods give ds_ods. Because of IF NOT EXISTS, later runs reuse that
        // database.
        String database = db.queryForObject("SELECT DATABASE()", String.class) + "_" + alias;
        db.execute("CREATE DATABASE IF NOT EXISTS `" + database + "`");
        // The eight values fill SYS_DATA_SOURCE by position. The alias goes into the first three
        // columns, and the JDBC URL points at the database just created, with a fixed account.
        db.update("INSERT INTO SYS_DATA_SOURCE VALUES (?, ?, ?, 'mysql', 'org.mariadb.jdbc.Driver', ?, 'datashare', 'datashare')",
            alias, alias, alias, "jdbc:mariadb://127.0.0.1:3306/" + database);
        // The alias is evicted before the lookup, so the returned template is not one kept from an
        // earlier registration of the same alias.
        DataSourceUtil.evict(alias);
        return DataSourceUtil.getJdbcTempByDsAlias(alias);
    }

    ResultActions call(MockHttpServletRequestBuilder req) throws Exception {
        return mvc.perform(req);
    }

    /**
     * Single quotes in the body become double quotes, so JSON can be written without escaping. As
     * a result, no value sent this way may contain an apostrophe.
     */
    ResultActions json(MockHttpServletRequestBuilder req, String body) throws Exception {
        return mvc.perform(req.contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"')));
    }

    /**
     * The sheet always goes as the part "file" named a.xls. The params are read as name/value
     * pairs, so upload(url, xls, "catalogId", cat) adds one parameter. An odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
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
        // Both the workbook and the stream are closed by try-with-resources. The bytes are taken
        // inside the block, after the workbook has been written.
        try (HSSFWorkbook book = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            HSSFSheet sheet = book.createSheet("s");
            for (int r = 0; r < rows.length; r++) {
                HSSFRow row = sheet.createRow(r);
                // split takes a regex, hence the escaped bar, and it drops trailing empty strings.
                // So "单位|dw|单位表|org|" yields four cells, and "" yields one empty cell.
                String[] cells = rows[r].split("\\|");
                for (int c = 0; c < cells.length; c++) {
                    // Empty cells get no cell at all. In "人员3|ry3||person3|", column 2 stays
                    // blank, which is how a blank Chinese name reaches the import; a row given as
                    // "" becomes a row with no cells.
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
     * queryForObject demands exactly one row: no match, or several, throws. So every lookup also
     * asserts uniqueness.
     */
    String id(String sql, Object... args) {
        return db.queryForObject(sql, String.class, args);
    }

    String table(String nameEn) throws Exception {
        // Name, code and English name are all nameEn, so the id can be found by CODE_. The stored
        // English name gains the ods_ prefix: "house" is kept as "ods_house".
        json(post(TAB), "{'name':'" + nameEn + "','code':'" + nameEn + "','tableNameCh':'表" + nameEn + "','tableNameEn':'" + nameEn + "'}")
            .andExpect(OK);
        return id("SELECT ID_ FROM BIZ_ODS_CATALOGS_TABLE WHERE CODE_ = ?", nameEn);
    }

    /** A table with the managed fields and two business fields NAME (varchar) and AMOUNT (number). */
    String tableWithFields(String nameEn) throws Exception {
        String id = table(nameEn);
        // Both fields are fieldType '2'. The first save of a table's fields also adds four managed
        // fields, so the table ends up with six, as maintainFieldsBeforeAndAfterPublishing shows.
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + id + "','code':'NAME','fieldName':'NAME','name':'名称','desc':'名称','dataType':'varchar','attrLength':50,'fieldType':'2','sn':1},"
            + "{'tableId':'" + id + "','code':'AMOUNT','fieldName':'AMOUNT','name':'金额','desc':'金额','dataType':'number','attrLength':10,'decimalLen':2,'fieldType':'2','sn':2}]")
            .andExpect(OK);
        return id;
    }

    @Test
    void catalogTree() throws Exception {
        json(post(CAT), "{'name':'根','code':'root'}").andExpect(OK);
        String root = id("SELECT ID_ FROM BIZ_ODS_CATALOGS WHERE CODE_ = 'root'");
        // a node sent with its own sort number is inserted too
        json(post(CAT), "{'name':'人口','code':'rk','sn':7}").andExpect(msg("添加成功"));
        String rk = id("SELECT ID_ FROM BIZ_ODS_CATALOGS WHERE CODE_ = 'rk'");
        // Two nodes named 户籍 with code hj are created, one under rk and one under root. Both are
        // accepted, and the lookup below picks the one under rk.
        json(post(CAT), "{'name':'户籍','code':'hj','parentId':'" + rk + "'}");
        json(post(CAT), "{'name':'户籍','code':'hj','parentId':'" + root + "'}");
        String hj = id("SELECT ID_ FROM BIZ_ODS_CATALOGS WHERE PARENT_ID_ = ?", rk);
        // rk was created without a parent, so it sits beside root on the top level, and its only
        // child is the hj made under it.
        json(post(CAT + "getTree"), "{}").andExpect(jsonPath("$.value[*].code", contains("root", "rk")))
            .andExpect(jsonPath("$.value[1].children[0].code").value("hj"));
        // Moving this hj under root is refused because root already has a child of the same name.
        call(post(CAT + "moveTree").param("id", hj).param("parentId", root))
            .andExpect(NO).andExpect(jsonPath("$.message", containsString("已存在节点【户籍】")));
        call(post(CAT + "moveTree").param("id", rk).param("parentId", root)).andExpect(msg("移动成功"));
        // a node may not move below itself
        call(post(CAT + "moveTree").param("id", rk).param("parentId", hj)).andExpect(msg("不能将节点【人口】移动到其自身或其下级节点下！"));
        // FULL_ID_ is the chain of ids from the top, joined by '/'. It is rewritten for
        // descendants when rk moves, so hj, which did not move itself, now reads root/rk/hj.
        assertThat(id("SELECT FULL_ID_ FROM BIZ_ODS_CATALOGS WHERE ID_ = ?", hj)).isEqualTo(root + "/" + rk + "/" + hj);
        json(put(CAT), "{'id':'" + rk + "','name':'人口库','code':'rk'}").andExpect(OK);
        // updateSequence takes a map of id to sort number. With root at 20 and the query sorted on
        // SN_ descending, root comes first among the four nodes.
        json(post(CAT + "updateSequence"), "{'" + root + "':20}");
        json(post(CAT + "query"), "{'pageBean':{'page':1,'pageSize':10},'sorter':[{'property':'SN_','direction':'DESC'}]}")
            .andExpect(jsonPath("$.total").value(4)).andExpect(jsonPath("$.rows[0].code").value("root"))
            .andExpect(jsonPath("$.rows[?(@.code=='rk')].name", contains("人口库")));
        call(delete(CAT + hj)).andExpect(OK);
        // ids is one comma-separated parameter. Deleting rk and root leaves the hj that was under
        // root, and the tree then shows it on the top level.
        call(delete(CAT).param("ids", rk + "," + root)).andExpect(OK);
        json(post(CAT + "getTree"), "{}").andExpect(jsonPath("$.value[*].code", contains("hj")));
        // A node without a name is refused with a message of its own.
        json(post(CAT), "{'code':'x'}").andExpect(msg("目录名称不能为空！"));
    }

    @Test
    void defineTablesByHandAndFromExcel() throws Exception {
        json(post(CAT), "{'name':'根','code':'root'}");
        String cat = id("SELECT ID_ FROM BIZ_ODS_CATALOGS WHERE CODE_ = 'root'");
        // "ods_car" is stored as given, while "house" gains the prefix, as the sorted list below
        // shows.
        String a = table("ods_car"), b = table("house");
        assertThat(db.queryForList("SELECT TABLE_NAME_EN_ FROM BIZ_ODS_CATALOGS_TABLE ORDER BY TABLE_NAME_EN_", String.class)).containsExactly("ods_car", "ods_house");
        String head = "数据资源名称|数据资源编码|表中文名|表英文名|表描述";
        // The data starts on the sheet's fourth row, after a title row, an empty row and the
        // header. The two data rows, the second without a description, are imported into catalog
        // cat.
        upload(TAB + "importFile", xls("模板", "", head, "人员|ry|人员表|person|人员信息", "单位|dw|单位表|org|"), "catalogId", cat)
            .andExpect(msg("导入主表成功"));
        assertThat(id("SELECT TABLE_NAME_EN_ FROM BIZ_ODS_CATALOGS_TABLE WHERE CODE_ = 'ry'")).isEqualTo("ods_person");
        // a taken English name, and a blank Chinese name, refuse the whole sheet
        upload(TAB + "importFile", xls("模板", "", head, "人员2|ry2|人员表2|person|"), "catalogId", cat).andExpect(msg("表【人员2(ry2)】已经存在"));
        upload(TAB + "importFile", xls("模板", "", head, "人员3|ry3||person3|"), "catalogId", cat).andExpect(msg("表人员3中文名不能为空"));
        // The four tables are two made by hand and two from the first sheet, so neither refused
        // sheet added a row.
        assertThat(db.queryForObject("SELECT COUNT(*) FROM BIZ_ODS_CATALOGS_TABLE", Integer.class)).isEqualTo(4);
        // table() adds no fields, so the detail's field list is empty, and the table is not yet
        // deployed.
        call(get(TAB + "detail/" + a)).andExpect(jsonPath("$.value.tableNameEn").value("ods_car")).andExpect(jsonPath("$.value.fieldList", hasSize(0)));
        call(post(TAB + "queryTableVo/" + b)).andExpect(jsonPath("$.table.deployed").value(0));
        // ids carries both table ids as two values of one parameter. Afterwards all four tables
        // are in cat, since the two imported ones were already there.
        call(put(TAB + "updateCatalog").param("ids", a, b).param("catalogId", cat)).andExpect(OK);
        assertThat(db.queryForObject("SELECT COUNT(*) FROM BIZ_ODS_CATALOGS_TABLE WHERE ODS_CATALOGS_ID_ = ?", Integer.class, cat)).isEqualTo(4);
    }

    @Test
    void deriveTablesFromCollectionTables() throws Exception {
        // Two collection tables are made in cluster k. Each has a key field ID_ of type '1' and a
        // business field XM whose type is the label 业务字段.
        for (String t : List.of("c1", "c2")) {
            db.update("INSERT INTO BIZ_CLUSTER_TABLE (ID_, CLUSTER_ID_, NAME_, CODE_, TABLE_NAME_EN_, IS_DELE_) VALUES (?, 'k', ?, ?, ?, '0')", t, "表" + t, t, "gx_" + t);
            db.update("INSERT INTO BIZ_CLUSTER_TABLE_FIELD (ID_, TABLE_ID_, FIELD_NAME_, NAME_, CODE_, DESC_, DATA_TYPE_, ATTR_LENGTH_, IS_PK_, FIELD_TYPE_, SN_) VALUES "
                + "(?, ?, 'ID_', '主键', 'ID_', '主键', 'varchar', 64, '1', '1', 1), (?, ?, 'XM', '姓名', 'XM', '姓名', 'varchar', 50, '0', '业务字段', 2)", t + "f1", t, t + "f2", t);
        }
        // Deriving from c1 prefixes the collection table's English name (gx_c1 becomes ods_gx_c1)
        // and copies the field count and the cluster id. TOTAL_NUM_ is left null, and the business
        // label is stored as type '2'. The catalog id 'cat' is only a string here.
        json(post(TAB + "saveTable"), "{'catalogId':'cat','tableId':'c1'}").andExpect(OK);
        assertThat(db.queryForMap("SELECT TABLE_NAME_EN_, FIELD_TOTAL, TOTAL_NUM_, CLUSTER_ID_, DEPLOYED_ FROM BIZ_ODS_CATALOGS_TABLE WHERE CLUSTER_TABLE_ID_ = 'c1'"))
            .containsEntry("TABLE_NAME_EN_", "ods_gx_c1").containsEntry("FIELD_TOTAL", 2).containsEntry("TOTAL_NUM_", null).containsEntry("CLUSTER_ID_", "k");
        assertThat(db.queryForList("SELECT FIELD_TYPE_ FROM BIZ_ODS_CATALOGS_TABLE_FIELD ORDER BY SN_", String.class)).containsExactly("1", "2");
        // The same collection table can't be derived a second time.
        json(post(TAB + "saveTable"), "{'catalogId':'cat','tableId':'c1'}").andExpect(jsonPath("$.message", containsString("已经被使用")));
        json(post(TAB + "saveTableBatch"), "[{'catalogId':'cat','tableId':'c2'}]").andExpect(OK);
        // The batch adds c2's two fields to c1's two.
        assertThat(db.queryForObject("SELECT COUNT(*) FROM BIZ_ODS_CATALOGS_TABLE_FIELD", Integer.class)).isEqualTo(4);
    }

    @Test
    void maintainFieldsBeforeAndAfterPublishing() throws Exception {
        String id = table("person");
        // A field sheet has a title row and a header, then one row per field. Each imported field
        // stores an ALTER TABLE statement built from its type, length, decimals and description,
        // so number with length 3 and 0 decimals becomes DECIMAL(3,0).
        upload(FLD + "importFile", xls("模板", "字段名|字段名称|字段类别|数据类型|长度|小数位数|字段描述", "XM|姓名|业务字段|varchar|50||姓名", "NL|年龄|业务字段|number|3|0|年龄"), "tableId", id)
            .andExpect(OK);
        assertThat(db.queryForList("SELECT FL_SQL_ FROM BIZ_ODS_CATALOGS_TABLE_FIELD WHERE FIELD_NAME_ = 'NL'", String.class))
            .containsExactly("ALTER TABLE `ods_person` ADD COLUMN `NL` DECIMAL(3,0) NULL COMMENT '年龄' ");
        // A second sheet carrying only two columns is refused.
        upload(FLD + "importFile", xls("模板", "字段名|字段名称", "XM|姓名"), "tableId", id).andExpect(NO);
        // a table whose fields all came from a field sheet has no ID_, and loads all the same
        call(post(TAB + "deploy/" + id)).andExpect(OK);
        // Main-data sheets are matched to fields by the names in their header row. The row 甲|30
        // lands as one row whose XM is 甲.
        upload(TAB + "importMain", xls("姓名|年龄", "甲|30"), "tableId", id).andExpect(OK);
        assertThat(ods.queryForList("SELECT XM FROM ods_person", String.class)).containsExactly("甲");
        // the first save of a table's fields adds the managed fields
        String org = tableWithFields("org");
        // Ordered by SN_ and then by name, the four managed fields come ahead of NAME (sn 1) and
        // AMOUNT (sn 2).
        assertThat(db.queryForList("SELECT FIELD_NAME_ FROM BIZ_ODS_CATALOGS_TABLE_FIELD WHERE TABLE_ID_ = ? ORDER BY SN_, FIELD_NAME_", String.class, org))
            .containsExactly("CREATE_BY_", "CREATE_ORG_ID_", "CREATE_TIME_", "ID_", "NAME", "AMOUNT");
        // Two fields with the same name in one request are refused.
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + org + "','code':'A','fieldName':'A'},{'tableId':'" + org + "','code':'A','fieldName':'A'}]")
            .andExpect(msg("表中存在重复字段名请修改后在保存"));
        // a refused save keeps the stored fields
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + org + "','code':'ID_','fieldName':'ID_','fieldType':'2'}]").andExpect(NO);
        assertThat(db.queryForObject("SELECT COUNT(*) FROM BIZ_ODS_CATALOGS_TABLE_FIELD WHERE TABLE_ID_ = ?", Integer.class, org)).isEqualTo(6);
        call(post(TAB + "deploy/" + org));
        // the stored fields go back as they are, one without a description
        db.update("UPDATE BIZ_ODS_CATALOGS_TABLE_FIELD SET DESC_ = NULL WHERE TABLE_ID_ = ? AND FIELD_NAME_ = 'NAME'", org);
        // The detail's fieldList is sent back whole with CITY appended. saveOrUpdateFields alters
        // the published table, which afterwards has both CITY and IS_DELE_.
        JSONArray fields = JSON.parseObject(mvc.perform(get(TAB + "detail/" + org)).andReturn().getResponse().getContentAsString(UTF_8))
            .getJSONObject("value").getJSONArray("fieldList");
        fields.add(JSON.parseObject("{'tableId':'" + org + "','code':'CITY','name':'城市','desc':'城市','dataType':'varchar','attrLength':20,'fieldType':'2'}"));
        call(post(FLD + "saveOrUpdateFields").contentType(MediaType.APPLICATION_JSON).content(fields.toJSONString())).andExpect(OK);
        assertThat(ods.queryForList("SELECT column_name FROM information_schema.COLUMNS WHERE table_schema = DATABASE() AND table_name = 'ods_org'", String.class)).contains("CITY", "IS_DELE_");
        // FIELD_TOTAL goes from six to seven, and the stored create statement is rebuilt with CITY
        // as VARCHAR(20). IS_DELE_ is in the physical table without being counted.
        assertThat(db.queryForMap("SELECT FIELD_TOTAL, CREATE_TABLE_SQL_ FROM BIZ_ODS_CATALOGS_TABLE WHERE ID_ = ?", org))
            .containsEntry("FIELD_TOTAL", 7).hasEntrySatisfying("CREATE_TABLE_SQL_", s -> assertThat((String) s).contains("`CITY` VARCHAR(20)"));
    }

    @Test
    void publishTables() throws Exception {
        String org = tableWithFields("org");
        // The generated statement widens ID_ to VARCHAR(500), adds IS_DELE_ defaulting to '0', and
        // keys the table on ID_.
        call(post(TAB + "queryTableSql/" + org)).andExpect(jsonPath("$.value", containsString("`ID_` VARCHAR(500) NOT NULL")))
            .andExpect(jsonPath("$.value", containsString("`IS_DELE_` VARCHAR(1) NULL DEFAULT '0'"))).andExpect(jsonPath("$.value", containsString("PRIMARY KEY (`ID_`)")));
        // names are checked with and without the ods_ prefix, in the metadata and in the store
        call(post(TAB + "checkTableExists").param("tableNameEn", "ods_org")).andExpect(NO);
        call(post(TAB + "checkTableExists").param("tableNameEn", "org")).andExpect(NO);
        // A name found in neither the metadata nor the store is accepted.
        call(post(TAB + "checkTableExists").param("tableNameEn", "free")).andExpect(msg("可以使用表名"));
        // only a leading ods_ is taken off
        table("goods_info");
        // "goods_info" contains "ods_" after its first two letters, yet it still gains the prefix.
        // The check then finds it by the unprefixed name.
        assertThat(id("SELECT TABLE_NAME_EN_ FROM BIZ_ODS_CATALOGS_TABLE WHERE CODE_ = 'goods_info'")).isEqualTo("ods_goods_info");
        call(post(TAB + "checkTableExists").param("tableNameEn", "goods_info")).andExpect(NO);
        // With type 1, the physical check refuses while ods_org does not exist and accepts once
        // deploy has created it.
        call(post(TAB + "checkPhysicsTableExists").param("tableNameEn", "ods_org").param("type", "1")).andExpect(NO);
        call(post(TAB + "deploy/" + org)).andExpect(OK);
        call(post(TAB + "checkPhysicsTableExists").param("tableNameEn", "ods_org").param("type", "1")).andExpect(msg("验证成功，可以发布"));
        // A second deploy is refused, and so is a deploy of a table without fields.
        call(post(TAB + "deploy/" + org)).andExpect(msg("表已经发布，不能重复发布"));
        call(post(TAB + "deploy/" + table("empty"))).andExpect(msg("表内没有字段不能发布"));
        // Deploying sets both DEPLOYED_ and IS_CREATE_TABLE_ to 1.
        assertThat(db.queryForMap("SELECT DEPLOYED_, IS_CREATE_TABLE_ FROM BIZ_ODS_CATALOGS_TABLE WHERE ID_ = ?", org)).containsEntry("DEPLOYED_", 1).containsEntry("IS_CREATE_TABLE_", 1);
        // edited SQL: stored, then run by "publish without a table"
        String person = tableWithFields("person");
        String sql = "CREATE TABLE ods_person (ID_ VARCHAR(64) PRIMARY KEY, NAME VARCHAR(50), AMOUNT DECIMAL(12,2), IS_DELE_ VARCHAR(1) DEFAULT '0')";
        // saveTableSql stores the edited statement, and queryTableSql then returns it verbatim in
        // place of the generated one.
        call(post(TAB + "saveTableSql").param("tableId", person).param("tableSql", sql)).andExpect(OK);
        call(post(TAB + "queryTableSql/" + person)).andExpect(jsonPath("$.value").value(sql));
        call(post(TAB + "deployDotHaveTable").param("tableId", person).param("tableSql", sql)).andExpect(OK);
        // The count succeeds only if deployDotHaveTable ran the statement; the new table is empty.
        assertThat(ods.queryForObject("SELECT COUNT(*) FROM ods_person", Integer.class)).isZero();
        // a table made outside: "publish with a table" only marks it
        String car = table("car");
        ods.execute("CREATE TABLE ods_car (ID_ VARCHAR(64) PRIMARY KEY)");
        // ods_car already exists in the ods database before this call.
        call(post(TAB + "deployHaveTable").param("tableId", car)).andExpect(msg("已有表发布成功"));
    }

    @Test
    void browseAndLoadDataThenRemoveTable() throws Exception {
        String org = tableWithFields("org");
        call(post(TAB + "deploy/" + org));
        // The main-data template comes back as an Excel download.
        call(post(TAB + "downloadMainTempFile/" + org)).andExpect(header().string("Content-Type", containsString("application/vnd.ms-excel")));
        // a field without a description does not stop the load
        db.update("UPDATE BIZ_ODS_CATALOGS_TABLE_FIELD SET DESC_ = NULL WHERE TABLE_ID_ = ? AND FIELD_NAME_ = 'CREATE_TIME_'", org);
        // The header cells are field names. Two rows with the same creator are loaded.
        upload(TAB + "importMain", xls("名称|金额|创建人", "甲|10.5|u1", "乙|20|u1"), "tableId", org).andExpect(OK);
        // Both loaded rows received an ID_ and IS_DELE_ '0'.
        assertThat(ods.queryForList("SELECT IS_DELE_ FROM ods_org WHERE ID_ IS NOT NULL", String.class)).containsExactly("0", "0");
        // Sorting on AMOUNT descending puts 20 ahead of 10.5. columns maps each field name to its
        // display name.
        json(post(TAB + "queryTableData"), "{'tableId':'" + org + "','sortField':'AMOUNT','sortOrder':'desc'}")
            .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].NAME").value("乙")).andExpect(jsonPath("$.columns.AMOUNT").value("金额"));
        // A table can also be addressed by its English name, with search filtering on NAME.
        json(post(TAB + "queryTableData"), "{'tableName':'ods_org','search':{'NAME':'甲'}}").andExpect(jsonPath("$.rows[*].NAME", contains("甲")));
        // After removeTable, ods_org passes the physical check, all field rows are gone, and "org"
        // passes the metadata check again.
        call(post(TAB + "removeTable").param("tableId", org)).andExpect(OK);
        call(post(TAB + "checkPhysicsTableExists").param("tableNameEn", "ods_org")).andExpect(OK);
        assertThat(db.queryForObject("SELECT COUNT(*) FROM BIZ_ODS_CATALOGS_TABLE_FIELD", Integer.class)).isZero();
        call(post(TAB + "checkTableExists").param("tableNameEn", "org")).andExpect(OK);
    }

    @Test
    void datesAreAnsweredAsTheyAreStored() throws Exception {
        String id = table("visit");
        // The table has a single field of type date.
        json(post(FLD + "saveOrUpdates"), "[{'tableId':'" + id + "','code':'DAY','fieldName':'DAY','name':'日期','desc':'日期','dataType':'date','fieldType':'2','sn':1}]")
            .andExpect(OK);
        call(post(TAB + "deploy/" + id)).andExpect(OK);
        upload(TAB + "importMain", xls("日期", "2026-03-01 10:00:00"), "tableId", id).andExpect(OK);
        // The value loaded as a date-time string comes back in the same form, time part included,
        // although the field's type is date.
        json(post(TAB + "queryTableData"), "{'tableId':'" + id + "'}").andExpect(jsonPath("$.rows[0].DAY").value("2026-03-01 10:00:00"));
    }

    @Test
    void collectionStatisticsAfterGatheringIntoOds() throws Exception {
        // a collection (exchange) database whose captured changes are replayed into the published ODS table
        JdbcTemplate exch = register("exch_test");
        // The exchange database gets a change log and a source table org holding rows a and b. The
        // log has two DATA_TYPE_ 1 entries, for a and b, and one DATA_TYPE_ 3 entry for a.
        exch.execute("DROP TABLE IF EXISTS BIZ_CLUSTER_COLLECT_DATA, org");
        exch.execute("CREATE TABLE BIZ_CLUSTER_COLLECT_DATA (ID_ VARCHAR(64) PRIMARY KEY, TABLE_NAME_ VARCHAR(200), DATA_TYPE_ INT, SRC_ID_ VARCHAR(500), CREATE_TIME_ DATETIME)");
        exch.execute("CREATE TABLE org (ID_ VARCHAR(64) PRIMARY KEY, NAME VARCHAR(50), AMOUNT DECIMAL(12,2))");
        exch.update("INSERT INTO org VALUES ('a', '甲', 1), ('b', '乙', 2)");
        exch.update("INSERT INTO BIZ_CLUSTER_COLLECT_DATA VALUES ('1', 'org', 1, 'a', NOW()), ('2', 'org', 1, 'b', NOW()), ('3', 'org', 3, 'a', NOW())");
        // Info mode k points at the exch_test alias and at the database name that register gave
        // it.
        db.update("INSERT INTO BIZ_CLUSTER_INFO_MODE (ID_, DATABASE_ALIAS_, DATABASE_NAME_) VALUES ('k', 'exch_test', CONCAT(DATABASE(), '_exch_test'))");
        String org = tableWithFields("org");
        call(post(TAB + "deploy/" + org));
        // idle is published with no changes in the log, so it appears in the roll-up with zeros.
        call(post(TAB + "deploy/" + tableWithFields("idle")));
        call(post("/biz/dataCollect/clusterDataCount/v1/calcClusterGatherOds")).andExpect(OK);
        // After gathering, both rows are in ods_org. a, which has a type 3 change, carries
        // IS_DELE_ 1, and b carries 0.
        assertThat(ods.queryForList("SELECT CONCAT(ID_, IS_DELE_) FROM ods_org ORDER BY ID_", String.class)).containsExactly("a1", "b0");
        // a run of an earlier day is left out of the roll-up of today
        json(post(TIMES), "{'clusterId':'k','tableName':'ods_org','insertNum':5,'updateNum':0,'delNum':0,'collectTime':'2000-01-01T01:00:00'}");
        // The roll-up runs twice. The lookup by table name below throws unless ods_org still has
        // exactly one day row.
        call(post(DAY + "calcSchedulerCollectDay")).andExpect(OK);
        call(post(DAY + "calcSchedulerCollectDay"));
        // For ods_org, 2 inserts and 1 delete make 3 changes with 0 updates, and the total is the
        // 2 rows in the table. The earlier day's 5 inserts are not added.
        assertThat(db.queryForList("SELECT CONCAT_WS(',', TABLE_NAME_, CHANGE_NUM_, INSERT_NUM_, UPDATE_NUM_, DEL_NUM_, TOTAL_NUM_) FROM BIZ_SCHEDULER_COLLECT_DAY "
            + "WHERE COUNT_DATE_ = CURDATE() ORDER BY TABLE_NAME_", String.class)).containsExactly("ods_idle,0,0,0,0,0", "ods_org,3,2,0,1,2");
        String dayId = id("SELECT ID_ FROM BIZ_SCHEDULER_COLLECT_DAY WHERE TABLE_NAME_ = 'ods_org'");
        call(get(DAY + dayId)).andExpect(jsonPath("$.insertNum").value(2));
        // The times query finds three records for ods_org, the one posted above among them.
        json(post(TIMES + "query"), "{'querys':[{'property':'TABLE_NAME_','value':'ods_org','operation':'EQUAL'}]}").andExpect(jsonPath("$.total").value(3));
    }
}
