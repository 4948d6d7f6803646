/*
 * Drives the algorithm controllers through MockMvc against the real database, using JdbcTemplate
 * to empty the tables before each test and to read ids and rows directly. Helpers create indices
 * and tasks by code and read back their ids, get fresh ids from queryNewId, and build reason
 * nodes. versionOne saves a five-node version for a task. The first group of tests walks each job
 * end to end. The second pins the rules those jobs rely on: unique codes, numeric version order,
 * copy semantics, in-place saves, deploy checks and required reason fields.
 */
package com.alrania.dataShare.algorithm;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/** 算法推理管理: feature indices, tasks, versions and their reasoning, deployment, index usage. */
@SpringBootTest
@AutoConfigureMockMvc
class BizAlgorithmControllerTest {
    /**
     * Base paths end in a slash so that operation names or ids can be appended directly.
     */
    private static final String INDEX = "/biz/algorithm/catalogsIndex/v1/";
    private static final String TASK = "/biz/algorithm/taskInfo/v1/";
    private static final String VERSION = "/biz/algorithm/version/v1/";
    private static final String REASON = "/biz/algorithm/reason/v1/";

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @BeforeEach
    void clean() {
        // Each test saves real rows with no rollback, so all seven tables are emptied first to
        // make codes, counts and version numbers start fresh.
        for (String table : List.of("CATALOGS_INDEX", "TASKINFO", "VERSION", "REASON", "RELATION", "COMPUTE", "RESULT_ITEM")) {
            jdbcTemplate.update("DELETE FROM BIZ_ALGORITHM_" + table);
        }
    }

    private ResultActions postJson(String url, Object body) throws Exception {
        return mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /**
     * Takes name/value pairs; an odd count throws ArrayIndexOutOfBoundsException on the missing
     * value.
     */
    private ResultActions postParams(String url, String... params) throws Exception {
        var request = post(url);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request);
    }

    private String body(ResultActions actions) throws Exception {
        return actions.andReturn().getResponse().getContentAsString();
    }

    /**
     * The where text is spliced into the query and must match exactly one row; none or several
     * make queryForObject throw.
     */
    private String idOf(String table, String where, Object... args) {
        return jdbcTemplate.queryForObject("SELECT ID_ FROM BIZ_ALGORITHM_" + table + " WHERE " + where, String.class, args);
    }

    private String newIndex(String code) throws Exception {
        // Asserts the save succeeded before looking up the id, so a rejected save fails here
        // rather than as a missing-row error.
        postJson(INDEX + "saveAlgorithmCatalogsIndex", Map.of("name", "指标" + code, "code", code)).andExpect(jsonPath("$.state").value(true));
        return idOf("CATALOGS_INDEX", "CODE_ = ?", code);
    }

    private String newTask(String code) throws Exception {
        postJson(TASK + "saveTaskInfo", Map.of("name", "任务" + code, "code", code)).andExpect(jsonPath("$.state").value(true));
        return idOf("TASKINFO", "CODE_ = ?", code);
    }

    private String newId() throws Exception {
        return JSON.parseObject(body(mvc.perform(post(VERSION + "queryNewId")))).getString("value");
    }

    /**
     * A reason node with a null parentId is a root; type and sn are sent as numbers.
     */
    private static JSONObject reason(String id, String parentId, String indexId, int type, int sn) {
        return new JSONObject().fluentPut("id", id).fluentPut("parentId", parentId).fluentPut("indexId", indexId)
            .fluentPut("type", type).fluentPut("sn", sn);
    }

    private ResultActions saveVersion(JSONObject version, int saveAs, JSONObject... reasons) throws Exception {
        // saveAS 0 saves into the given version (or a new one when only taskId is set), and 1
        // saves as a new version, as the tests below show.
        return postJson(VERSION + "saveTaskVersion", new JSONObject().fluentPut("version", version).fluentPut("saveAS", saveAs)
            .fluentPut("reasonList", List.of(reasons)));
    }

    /** A task with version 1: root a (type 2) over b and c, and root b (type 1) over a. Returns the version id. */
    private String versionOne(String taskId, String a, String b, String c) throws Exception {
        // The two root ids are fetched first because their children name them as parentId.
        // Children take fresh ids inline, and sn runs 1 to 5.
        String r1 = newId();
        String r4 = newId();
        saveVersion(new JSONObject().fluentPut("taskId", taskId), 0, reason(r1, null, a, 2, 1), reason(newId(), r1, b, 2, 2),
            reason(newId(), r1, c, 2, 3), reason(r4, null, b, 1, 4), reason(newId(), r4, a, 1, 5))
            .andExpect(jsonPath("$.state").value(true));
        // Looks the version up by task alone, so the task must have exactly one version when this
        // is called.
        return idOf("VERSION", "TASK_ID = ?", taskId);
    }

    // ---- one test per job ----

    @Test
    void manageFeatureIndices() throws Exception {
        String temp = newIndex("TEMP");
        String hr = newIndex("HR");
        String fever = newIndex("FEVER");
        // Editing by id with the same code succeeds and sets catalogId.
        postJson(INDEX + "saveAlgorithmCatalogsIndex", Map.of("id", temp, "name", "腋温", "code", "TEMP", "catalogId", "c1"))
            .andExpect(jsonPath("$.message").value("添加成功"));
        // An empty id means a new record, so any existing code counts as taken.
        postParams(INDEX + "queryExistsByCode", "code", "HR", "id", "")
            .andExpect(jsonPath("$.state").value(false)).andExpect(jsonPath("$.message").value("编码已经存在"));
        postParams(INDEX + "queryExistsByCode", "code", "NEW", "id", "").andExpect(jsonPath("$.message").value("编码可以使用"));
        postParams(INDEX + "updateFlag", "ids", temp + "," + hr, "flag", "0").andExpect(jsonPath("$.state").value(true));
        // Only TEMP and HR were switched to flag 0; FEVER keeps the default flag 1 checked below.
        mvc.perform(post(INDEX + "query").contentType(MediaType.APPLICATION_JSON)
                .content("{\"querys\":[{\"property\":\"FLAG_\",\"value\":0,\"operation\":\"EQUAL\"}]}"))
            .andExpect(jsonPath("$.rows[*].code", containsInAnyOrder("TEMP", "HR")));
        mvc.perform(get(INDEX + temp)).andExpect(jsonPath("$.name").value("腋温")).andExpect(jsonPath("$.catalogId").value("c1"));
        mvc.perform(get(INDEX + fever)).andExpect(jsonPath("$.flag").value(1));
        mvc.perform(delete(INDEX + fever)).andExpect(jsonPath("$.state").value(true));
        // Getting a deleted record returns an empty body, not an error.
        mvc.perform(get(INDEX + fever)).andExpect(content().string(""));
    }

    @Test
    void defineInferenceTasks() throws Exception {
        String task = newTask("FEVER_TASK");
        newTask("HEART_TASK");
        postJson(TASK + "saveTaskInfo", Map.of("id", task, "name", "发热推理", "code", "FEVER_TASK")).andExpect(jsonPath("$.state").value(true));
        mvc.perform(get(TASK + task)).andExpect(jsonPath("$.name").value("发热推理")).andExpect(jsonPath("$.deployedStatus").value("0"));
        // Sorting on CODE_ ascending puts FEVER_TASK before HEART_TASK, and total counts both
        // rows.
        mvc.perform(post(TASK + "query").contentType(MediaType.APPLICATION_JSON)
                .content("{\"sorter\":[{\"property\":\"CODE_\",\"direction\":\"ASC\"}]}"))
            .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[*].code", contains("FEVER_TASK", "HEART_TASK")));
    }

    @Test
    void versionATaskAndOrchestrateItsReasoning() throws Exception {
        String task = newTask("T1");
        // A task with no versions gets code 1.
        postParams(VERSION + "getNewVersionCode", "taskId", task).andExpect(jsonPath("$.value").value("1"));
        String v1 = versionOne(task, newIndex("A"), newIndex("B"), newIndex("C"));
        postParams(VERSION + "getNewVersionCode", "taskId", task).andExpect(jsonPath("$.value").value("2"));
        postParams(VERSION + "queryVersion", "versionId", v1)
            .andExpect(jsonPath("$.version.versionCode").value(1)).andExpect(jsonPath("$.reasonList", hasSize(5)));
        // save-as makes version 2 of the edited orchestration; version 1 stays
        saveVersion(new JSONObject().fluentPut("id", v1), 1, reason(newId(), null, "X", 1, 1)).andExpect(jsonPath("$.state").value(true));
        // The save-as made code 2 for the same task, found by its code.
        String v2 = idOf("VERSION", "TASK_ID = ? AND VERSION_CODE_ = 2", task);
        // Without versionId, the reasons of the latest version (v2) are returned, i.e. only X.
        postParams(REASON + "queryReason", "taskId", task).andExpect(jsonPath("$[*].indexId", contains("X")));
        postParams(REASON + "queryReason", "taskId", task, "versionId", v1).andExpect(jsonPath("$", hasSize(5)));
        // saveAsTaskVersion copies v1's five reasons into code 3 and returns the new version id in
        // value.
        String v3 = JSON.parseObject(body(postParams(VERSION + "saveAsTaskVersion", "id", v1))).getString("value");
        postParams(VERSION + "queryVersion", "versionId", v3)
            .andExpect(jsonPath("$.version.versionCode").value(3)).andExpect(jsonPath("$.reasonList", hasSize(5)));
        // The request carries no taskId; the check below shows the saved reason takes its task
        // from the version.
        postJson(REASON + "saveReason", Map.of("versionId", v2, "indexId", "Y", "type", 1, "sn", 2)).andExpect(jsonPath("$.message").value("添加成功"));
        postParams(REASON + "queryReason", "taskId", task, "versionId", v2)
            .andExpect(jsonPath("$[*].indexId", contains("X", "Y"))).andExpect(jsonPath("$[1].taskId").value(task));
    }

    @Test
    void mapIndexValuesToResults() throws Exception {
        // Rows without an id are inserted and rows with one are updated, all in one request.
        String url = "/biz/algorithm/resultItem/v1/saveAlgorithmResultItemBatch";
        postJson(url, List.of(Map.of("indexId", "t", "indexValue", ">=37.3", "result", "发热"),
            Map.of("indexId", "t", "indexValue", "<37.3", "result", "正常"))).andExpect(jsonPath("$.message").value("保存成功"));
        String normal = idOf("RESULT_ITEM", "RESULT_ = '正常'");
        postJson(url, List.of(Map.of("id", normal, "indexId", "t", "indexValue", "<37.3", "result", "体温正常"),
            Map.of("indexId", "h", "indexValue", ">100", "result", "心动过速"))).andExpect(jsonPath("$.state").value(true));
        // Three rows remain: the updated 正常 row, the new h row and the untouched 发热 row, ordered
        // by index then value.
        assertEquals(List.of("h >100 心动过速", "t <37.3 体温正常", "t >=37.3 发热"), jdbcTemplate.queryForList(
            "SELECT CONCAT_WS(' ', INDEX_ID_, INDEX_VALUE_, RESULT_) FROM BIZ_ALGORITHM_RESULT_ITEM ORDER BY INDEX_ID_, INDEX_VALUE_", String.class));
    }

    @Test
    void deployATaskVersionAndChangeItsState() throws Exception {
        String task = newTask("T1");
        String version = versionOne(task, "a", "b", "c");
        // Deploying sets status "1" and records the version and routine name on the task.
        postParams(TASK + "deploy", "id", task, "versionId", version, "routineName", "fever_flow").andExpect(jsonPath("$.state").value(true));
        mvc.perform(get(TASK + task)).andExpect(jsonPath("$.deployedStatus").value("1"))
            .andExpect(jsonPath("$.latestVersionId").value(version)).andExpect(jsonPath("$.routineName").value("fever_flow"));
        // Changing only the status keeps latestVersionId.
        postParams(TASK + "updateDeployedStatus", "id", task, "deployedStatus", "0").andExpect(jsonPath("$.state").value(true));
        mvc.perform(get(TASK + task)).andExpect(jsonPath("$.deployedStatus").value("0")).andExpect(jsonPath("$.latestVersionId").value(version));
    }

    @Test
    void findWhereAnIndexIsUsedAndExportIt() throws Exception {
        String a = newIndex("A");
        String b = newIndex("B");
        String task = newTask("T1");
        versionOne(task, a, b, newIndex("C"));
        // T2's version uses unrelated index ids, so only T1 should match the queries below.
        versionOne(newTask("T2"), "other", "x", "y");
        // As a type-2 root, a has b and c as its children.
        postParams(REASON + "queryTaskAndReason", "indexId", a, "type", "2")
            .andExpect(jsonPath("$[*].taskCode", contains("T1")))
            .andExpect(jsonPath("$[0].versionCode").value(1))
            .andExpect(jsonPath("$[0].reasonList[0].children[*].indexId", hasSize(2)));
        // In the type-1 tree, a is a leaf under b, so its node has no children.
        postParams(REASON + "queryTaskAndReason", "indexId", a, "type", "1")
            .andExpect(jsonPath("$[*].taskCode", contains("T1"))).andExpect(jsonPath("$[0].reasonList[0].children", hasSize(0)));
        postParams(REASON + "queryTaskAndReason", "indexId", b, "type", "1")
            .andExpect(jsonPath("$[*].taskCode", contains("T1"))).andExpect(jsonPath("$[0].reasonList[0].children[0].indexId").value(a));
        // The export is an .xls file named in Content-Disposition, and its rows are checked with
        // POI.
        byte[] file = postParams(REASON + "exportTaskAndReason", "indexId", a, "type", "2")
            .andExpect(header().string("Content-Disposition", org.hamcrest.Matchers.endsWith(".xls")))
            .andReturn().getResponse().getContentAsByteArray();
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            Sheet sheet = book.getSheetAt(0);
            // getLastRowNum is zero-based, so 3 means four rows: a header and three data rows.
            assertEquals(3, sheet.getLastRowNum());
            assertEquals("任务名称", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("多推一", sheet.getRow(1).getCell(3).getStringCellValue());
            assertEquals("A", sheet.getRow(1).getCell(5).getStringCellValue());
            assertEquals("2", sheet.getRow(2).getCell(4).getStringCellValue());
            assertEquals("指标B", sheet.getRow(2).getCell(6).getStringCellValue());
        }
    }

    @Test
    void olderPlainTables() throws Exception {
        // The same create, query, update, get and delete cycle runs against both plain resources:
        // POST base creates and PUT base updates.
        for (String base : List.of("/bizAlgorithmCompute/v1/", "/bizAlgorithmRelation/v1/")) {
            postJson(base, Map.of("versionId", "v1")).andExpect(jsonPath("$.state").value(true));
            postJson(base, Map.of("versionId", "v2")).andExpect(jsonPath("$.state").value(true));
            String rows = body(mvc.perform(post(base + "query").contentType(MediaType.APPLICATION_JSON).content("{}")));
            JSONArray list = JSON.parseObject(rows).getJSONArray("rows");
            assertEquals(2, list.size());
            // Uses whichever row comes first; both rows serve the update and delete checks
            // equally.
            String id = list.getJSONObject(0).getString("id");
            mvc.perform(put(base).contentType(MediaType.APPLICATION_JSON).content("{\"id\":\"" + id + "\",\"versionId\":\"v9\"}"))
                .andExpect(jsonPath("$.state").value(true));
            mvc.perform(get(base + id)).andExpect(jsonPath("$.versionId").value("v9"));
            mvc.perform(delete(base + id)).andExpect(jsonPath("$.state").value(true));
            mvc.perform(get(base + id)).andExpect(content().string(""));
        }
    }

    // ---- the rules these jobs rest on ----

    @Test
    void codesAreUniqueButAnEditMayKeepItsOwn() throws Exception {
        String hr = newIndex("HR");
        newIndex("TEMP");
        // A new record may not reuse an existing code.
        postJson(INDEX + "saveAlgorithmCatalogsIndex", Map.of("name", "x", "code", "HR")).andExpect(jsonPath("$.message").value("编码已经存在"));
        // An edit may not take another record's code.
        postJson(INDEX + "saveAlgorithmCatalogsIndex", Map.of("id", hr, "name", "x", "code", "TEMP")).andExpect(jsonPath("$.state").value(false));
        // Passing its own id lets a record keep its code.
        postParams(INDEX + "queryExistsByCode", "code", "HR", "id", hr).andExpect(jsonPath("$.state").value(true));
        postJson(INDEX + "saveAlgorithmCatalogsIndex", Map.of("name", "x")).andExpect(jsonPath("$.message").value("请填写指标编码！"));
        String task = newTask("T1");
        newTask("T2");
        postJson(TASK + "saveTaskInfo", Map.of("name", "x", "code", "T1")).andExpect(jsonPath("$.message").value("编码已经存在"));
        postJson(TASK + "saveTaskInfo", Map.of("id", task, "name", "x", "code", "T2")).andExpect(jsonPath("$.state").value(false));
        // Renaming while keeping its own code succeeds.
        postJson(TASK + "saveTaskInfo", Map.of("id", task, "name", "改名", "code", "T1")).andExpect(jsonPath("$.state").value(true));
    }

    @Test
    void versionCodesCountOnPastNine() throws Exception {
        // Versions 9 and 10 are inserted directly. The next code being 11 shows the maximum is
        // taken numerically; as text, "9" would sort after "10".
        jdbcTemplate.update("INSERT INTO BIZ_ALGORITHM_VERSION (ID_, TASK_ID, VERSION_CODE_) VALUES ('v9', 't', 9), ('v10', 't', 10)");
        postParams(VERSION + "getNewVersionCode", "taskId", "t").andExpect(jsonPath("$.value").value("11"));
        // The copy of v9 gets code 11, not 10.
        postParams(VERSION + "saveAsTaskVersion", "id", "v9").andExpect(jsonPath("$.state").value(true));
        assertEquals(11, jdbcTemplate.queryForObject("SELECT MAX(VERSION_CODE_) FROM BIZ_ALGORITHM_VERSION", Integer.class));
        // the latest version is the highest code, not the last one in text order
        jdbcTemplate.update("INSERT INTO BIZ_ALGORITHM_REASON (ID_, VERSION_ID_, INDEX_ID_) VALUES ('r9', 'v9', 'nine'), ('r10', 'v10', 'ten')");
        // The latest version is now the copy with code 11, which has no reasons of its own here,
        // so the list is empty.
        postParams(REASON + "queryReason", "taskId", "t").andExpect(jsonPath("$", hasSize(0)));
        jdbcTemplate.update("DELETE FROM BIZ_ALGORITHM_VERSION WHERE VERSION_CODE_ = 11");
        // With code 11 gone, the latest is 10, and an empty versionId is treated as absent, giving
        // ten.
        postParams(REASON + "queryReason", "taskId", "t", "versionId", "").andExpect(jsonPath("$[*].indexId", contains("ten")));
    }

    @Test
    void copiesGetNewIdsAndKeepTheirTree() throws Exception {
        String task = newTask("T1");
        String v1 = versionOne(task, "a", "b", "c");
        String v2 = JSON.parseObject(body(postParams(VERSION + "saveAsTaskVersion", "id", v1))).getString("value");
        // Pairs each copy with its original by SN_, unique here as 1 to 5, then compares the index
        // ids of their parents.
        List<Map<String, Object>> copies = jdbcTemplate.queryForList(
            "SELECT c.ID_, c.TASK_ID_, o.ID_ OLD_ID, p.INDEX_ID_ PARENT_INDEX, op.INDEX_ID_ OLD_PARENT_INDEX FROM BIZ_ALGORITHM_REASON c"
                + " JOIN BIZ_ALGORITHM_REASON o ON o.VERSION_ID_ = ? AND o.SN_ = c.SN_"
                + " LEFT JOIN BIZ_ALGORITHM_REASON p ON p.ID_ = c.PARENT_ID_ LEFT JOIN BIZ_ALGORITHM_REASON op ON op.ID_ = o.PARENT_ID_"
                + " WHERE c.VERSION_ID_ = ?", v1, v2);
        assertEquals(5, copies.size());
        for (Map<String, Object> row : copies) {
            assertNotEquals(row.get("OLD_ID"), row.get("ID_"));
            assertEquals(task, row.get("TASK_ID_"));
            assertEquals(row.get("OLD_PARENT_INDEX"), row.get("PARENT_INDEX"));
        }
        // No copied node points to a parent outside the new version.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM BIZ_ALGORITHM_REASON c JOIN BIZ_ALGORITHM_REASON p"
            + " ON p.ID_ = c.PARENT_ID_ WHERE c.VERSION_ID_ = ? AND p.VERSION_ID_ <> ?", Integer.class, v2, v2));
        // An unknown version id is rejected.
        postParams(VERSION + "saveAsTaskVersion", "id", "nope").andExpect(jsonPath("$.state").value(false));
    }

    @Test
    void savingAVersionInPlaceReplacesItsReasons() throws Exception {
        String task = newTask("T1");
        String v1 = versionOne(task, "a", "b", "c");
        // The in-place save replaces all five reasons with z and adds no new version.
        saveVersion(new JSONObject().fluentPut("id", v1), 0, reason(newId(), null, "z", 1, 1)).andExpect(jsonPath("$.state").value(true));
        postParams(REASON + "queryReason", "taskId", task).andExpect(jsonPath("$[*].indexId", contains("z")));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM BIZ_ALGORITHM_VERSION", Integer.class));
        // A task with no version returns an empty list.
        postParams(REASON + "queryReason", "taskId", newTask("EMPTY")).andExpect(jsonPath("$", hasSize(0)));
    }

    @Test
    void deployNeedsAVersionOfThatTask() throws Exception {
        String task = newTask("T1");
        String other = versionOne(newTask("T2"), "a", "b", "c");
        // A version that belongs to another task is rejected, as is an unknown task id; the task's
        // status stays "0".
        postParams(TASK + "deploy", "id", task, "versionId", other, "routineName", "w")
            .andExpect(jsonPath("$.state").value(false));
        postParams(TASK + "deploy", "id", "nope", "versionId", other, "routineName", "w")
            .andExpect(jsonPath("$.state").value(false));
        postParams(TASK + "updateDeployedStatus", "id", "nope", "deployedStatus", "1").andExpect(jsonPath("$.state").value(false));
        mvc.perform(get(TASK + task)).andExpect(jsonPath("$.deployedStatus").value("0"));
    }

    @Test
    void aReasonNeedsItsVersionAndIndex() throws Exception {
        // Each missing field gets its own message.
        postJson(REASON + "saveReason", Map.of("versionId", "v", "type", 1)).andExpect(jsonPath("$.message").value("指标ID不能为空！"));
        postJson(REASON + "saveReason", Map.of("indexId", "i", "type", 1)).andExpect(jsonPath("$.message").value("版本ID不能为空！"));
    }
}
