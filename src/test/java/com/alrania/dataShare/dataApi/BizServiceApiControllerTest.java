/*
 * Drives the data-service API endpoints end to end through MockMvc: each test defines APIs over a
 * seeded PLANT table reached through the svcsrc alias, then registers, publishes, calls, withdraws
 * or logs them. setUp rebuilds that fixture before every test and takes every API it finds out of
 * PublishedApiRegistry before deleting the rows, so no route from one test answers in the next.
 * The helpers chain together: api builds the request body, register posts it and reads back the
 * new row's id, and publish registers and then publishes, which is what makes the apiUrl answer
 * under /svc.
 */
package com.alrania.dataShare.dataApi;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrania.dataShare.dataApi.publish.PublishedApiRegistry;
import com.alrania.dataShare.init.ApiRegisterInitializer;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/** Data-service APIs: define, publish and call them on a datasource alias, and read their call log. */
@SpringBootTest
@AutoConfigureMockMvc
class BizServiceApiControllerTest {
    /**
     * Prefix of the management endpoints; the published APIs themselves answer on their own
     * apiUrl, outside this prefix.
     */
    private static final String BASE = "/biz/dataApi/serviceApi/v1/";

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * Used to withdraw published routes directly, without the controller, both in setUp and in
     * putAnApiLiveAndTakeItDown.
     */
    @Autowired
    PublishedApiRegistry registry;

    /**
     * Its init re-registers APIs from the table; putAnApiLiveAndTakeItDown calls it to show that
     * only the still-published ones come back.
     */
    @Autowired
    ApiRegisterInitializer initializer;

    @BeforeEach
    void setUp() {
        // The fixture database is named after the current one, e.g. a current database app gives
        // app_svc, so PLANT lives only behind the svcsrc alias and not in the application's own
        // schema.
        String db = jdbcTemplate.queryForObject("SELECT DATABASE()", String.class) + "_svc";
        jdbcTemplate.execute("CREATE DATABASE IF NOT EXISTS " + db);
        jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS " + db + ".PLANT (ID INT PRIMARY KEY, NAME VARCHAR(50), KIND VARCHAR(20))");
        // REPLACE keeps exactly these five rows however often setUp runs: four of KIND tree (ids
        // 1, 3, 4, 5) and one herb (id 2), which the expected results below count on.
        jdbcTemplate.update("REPLACE INTO " + db + ".PLANT VALUES (1,'oak','tree'),(2,'fern','herb'),(3,'pine','tree'),(4,'ash','tree'),(5,'birch','tree')");
        // The alias row is deleted before it is inserted again, so the positional INSERT never
        // meets an existing svcsrc row.
        jdbcTemplate.update("DELETE FROM SYS_DATA_SOURCE WHERE ALIAS_ = 'svcsrc'");
        jdbcTemplate.update("INSERT INTO SYS_DATA_SOURCE VALUES ('svcsrc', 'plants', 'svcsrc', 'mysql', 'org.mariadb.jdbc.Driver', ?, 'datashare', 'datashare')",
            "jdbc:mariadb://127.0.0.1:3306/" + db);
        // Routes are withdrawn by id before the rows go, since after the delete the ids could no
        // longer be listed.
        jdbcTemplate.queryForList("SELECT ID_ FROM BIZ_SERVICE_API", String.class).forEach(registry::withdraw);
        jdbcTemplate.update("DELETE FROM BIZ_SERVICE_API");
        jdbcTemplate.update("DELETE FROM BIZ_SERVICE_API_LOG");
    }

    /**
     * paged is sent as apiQureyType: 1 makes a call answer one page with its total, 0 a plain
     * list. Every API lands in catalog c1 on alias svcsrc.
     */
    private JSONObject api(String code, String url, String mode, int paged, String sql) {
        return new JSONObject().fluentPut("catalogId", "c1").fluentPut("dbAlias", "svcsrc").fluentPut("apiName", "接口" + code)
            .fluentPut("apiCode", code).fluentPut("apiUrl", url).fluentPut("apiMode", mode).fluentPut("apiQureyType", paged).fluentPut("apiSql", sql);
    }

    private ResultActions send(String path, Object body) throws Exception {
        return mvc.perform(post(BASE + path).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /**
     * Besides asserting success, the id is found by code among rows whose IS_DELE_ is '0';
     * queryForObject throws if there is no such row or more than one.
     */
    private String register(JSONObject api) throws Exception {
        send("register", api).andExpect(jsonPath("$.state").value(true));
        return jdbcTemplate.queryForObject("SELECT ID_ FROM BIZ_SERVICE_API WHERE API_CODE_ = ? AND IS_DELE_ = '0'", String.class, api.getString("apiCode"));
    }

    /**
     * An API answers on its apiUrl only after this PUT; register alone leaves its status at '0',
     * as defineAndMaintainAnApi checks.
     */
    private String publish(JSONObject api) throws Exception {
        String id = register(api);
        mvc.perform(put(BASE + "publish").param("id", id)).andExpect(jsonPath("$.state").value(true));
        return id;
    }

    private JSONObject trees() {
        // The :kind named parameter must come from the caller; callsAreLogged shows what a call
        // without it returns.
        return api("trees", "/svc/plants/trees", "GET", 0, "SELECT NAME FROM PLANT WHERE KIND = :kind ORDER BY ID");
    }

    @Test
    void defineAndMaintainAnApi() throws Exception {
        // responseParams is a JSON string, not an array; viewApiDocument later reads its first
        // entry back as respParamVo.params[0].
        JSONObject trees = trees().fluentPut("responseParams", "[{\"name\":\"NAME\",\"type\":\"string\",\"desc\":\"名称\"}]");
        send("checkApiCode", trees).andExpect(jsonPath("$.state").value(true));
        send("checkApiValidity", trees).andExpect(jsonPath("$.state").value(true));
        send("checkSqlValidity", trees).andExpect(jsonPath("$.state").value(true));
        String id = register(trees);
        register(api("herbs", "/svc/plants/herbs", "GET", 0, "SELECT NAME FROM PLANT WHERE KIND = 'herb'"));

        mvc.perform(put(BASE + "updateServiceApi").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(trees.fluentPut("id", id).fluentPut("apiDesc", "按种类查植物"))))
            .andExpect(jsonPath("$.state").value(true));
        // With two APIs registered and API_CODE_ sorted ascending, herbs comes before trees.
        send("queryApi", JSON.parse("{\"sorter\":[{\"property\":\"API_CODE_\",\"direction\":\"ASC\"}]}"))
            .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[*].apiCode", contains("herbs", "trees")));
        mvc.perform(get(BASE + "getInfo/" + id))
            .andExpect(jsonPath("$.value.apiDesc").value("按种类查植物")).andExpect(jsonPath("$.value.status").value("0"));
        mvc.perform(get(BASE + "viewApiDocument/" + id))
            .andExpect(jsonPath("$.value.respParamVo.params[0].name").value("NAME"))
            .andExpect(jsonPath("$.value.respParamVo.params[0].desc").value("名称"));

        // After unregister getInfo returns no value, and the code check passes again once id is
        // cleared, so the code is free for a new API.
        mvc.perform(delete(BASE + "unregister").param("id", id)).andExpect(jsonPath("$.state").value(true));
        mvc.perform(get(BASE + "getInfo/" + id)).andExpect(jsonPath("$.value").doesNotExist());
        send("checkApiCode", trees.fluentPut("id", null)).andExpect(jsonPath("$.state").value(true));
    }

    @Test
    void putAnApiLiveAndTakeItDown() throws Exception {
        String id = publish(trees());
        mvc.perform(get("/svc/plants/trees").param("kind", "tree"))
            .andExpect(jsonPath("$.value[*].NAME", contains("oak", "pine", "ash", "birch")));
        // soldOut takes the route down at once, so the same call now gets 404.
        mvc.perform(put(BASE + "soldOut").param("id", id)).andExpect(jsonPath("$.state").value(true));
        mvc.perform(get("/svc/plants/trees").param("kind", "tree")).andExpect(status().isNotFound());

        String herbs = publish(api("herbs", "/svc/plants/herbs", "POST", 0, "SELECT NAME FROM PLANT WHERE KIND = 'herb'"));
        // Withdrawing through the registry only removes the route; the row stays published, so
        // init brings herbs back while the sold-out trees stays 404.
        registry.withdraw(herbs);
        mvc.perform(post("/svc/plants/herbs")).andExpect(status().isNotFound());
        initializer.init();
        mvc.perform(post("/svc/plants/herbs")).andExpect(jsonPath("$.value[*].NAME", contains("fern")));
        mvc.perform(get("/svc/plants/trees")).andExpect(status().isNotFound());
    }

    @Test
    void callsAreLogged() throws Exception {
        String id = publish(trees());
        // kind=herb matches one row, fern, which the log records as responseNum 1.
        mvc.perform(get("/svc/plants/trees").param("kind", "herb")).andExpect(jsonPath("$.state").value(true));
        mvc.perform(get("/svc/plants/trees")).andExpect(jsonPath("$.state").value(false))
            .andExpect(jsonPath("$.message").value("No value supplied for the SQL parameter 'kind': No value registered for key 'kind'"));
        // Sorting REQUEST_STATUS_ descending puts the successful call (status 1) before the failed
        // one (status 0), which fixes what rows[0] and rows[1] hold.
        mvc.perform(post("/biz/log/serviceApiLog/v1/query").contentType(MediaType.APPLICATION_JSON)
                .content("{\"sorter\":[{\"property\":\"REQUEST_STATUS_\",\"direction\":\"DESC\"}]}"))
            .andExpect(jsonPath("$.total").value(2))
            .andExpect(jsonPath("$.rows[*].apiId", contains(id, id)))
            .andExpect(jsonPath("$.rows[*].requestStatus", contains(1, 0)))
            .andExpect(jsonPath("$.rows[*].responseNum", contains(1, 0)))
            .andExpect(jsonPath("$.rows[0].requestParams").value("{\"kind\":\"herb\"}"))
            .andExpect(jsonPath("$.rows[0].requestIp").value("127.0.0.1"))
            .andExpect(jsonPath("$.rows[1].errorMsg").value("No value supplied for the SQL parameter 'kind': No value registered for key 'kind'"));
    }

    @Test
    void aSecondApiOnTheSameUrlAndMethodIsRefused() throws Exception {
        String id = register(trees());
        JSONObject same = api("other", "/svc/plants/trees", "GET", 0, "SELECT 1");
        // The same URL with the same method is refused, the same URL with POST is accepted, and an
        // API's own id lets its own URL pass.
        send("checkApiValidity", same).andExpect(jsonPath("$.state").value(false));
        send("checkApiValidity", same.fluentPut("apiMode", "POST")).andExpect(jsonPath("$.state").value(true));
        send("checkApiValidity", trees().fluentPut("id", id)).andExpect(jsonPath("$.state").value(true));
        send("register", same.fluentPut("apiMode", "GET")).andExpect(jsonPath("$.state").value(false))
            .andExpect(jsonPath("$.message").value("接口地址【/svc/plants/trees】（GET）已存在！"));
        // Codes must be unique as well: reusing trees is refused.
        send("checkApiCode", same.fluentPut("apiCode", "trees")).andExpect(jsonPath("$.state").value(false));
        String other = register(api("other", "/svc/other", "GET", 0, "SELECT 1"));
        // An update may not move an API onto a URL and method that another API already holds.
        mvc.perform(put(BASE + "updateServiceApi").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(api("other", "/svc/plants/trees", "GET", 0, "SELECT 1").fluentPut("id", other))))
            .andExpect(jsonPath("$.state").value(false));
    }

    @Test
    void theSqlIsCheckedOnTheApisDatasource() throws Exception {
        // PLANT exists only in the database behind svcsrc, so these checks show the SQL runs on
        // the alias's datasource; NO_SUCH_TABLE fails there.
        send("checkSqlValidity", api("bad", "/svc/bad", "GET", 0, "SELECT NAME FROM NO_SUCH_TABLE"))
            .andExpect(jsonPath("$.state").value(false));
        // Named parameters, including one used in an IN list, do not make the check fail.
        send("checkSqlValidity", api("bad", "/svc/bad", "GET", 0, "SELECT NAME FROM PLANT WHERE ID = :id AND KIND IN (:kinds)"))
            .andExpect(jsonPath("$.state").value(true));
        send("checkSqlValidity", api("bad", "/svc/bad", "GET", 0, "SELECT 1").fluentPut("dbAlias", "nosuch"))
            .andExpect(jsonPath("$.state").value(false)).andExpect(jsonPath("$.message").value("数据源别名【nosuch】不存在"));
    }

    @Test
    void aPagedApiAnswersOnePageAndTheTotal() throws Exception {
        publish(api("paged", "/svc/plants/paged", "POST", 1, "SELECT NAME FROM PLANT WHERE KIND = :kind ORDER BY ID"));
        // Four trees with pageSize 3: page 1 holds oak, pine and ash, page 2 only birch, while
        // total stays 4.
        mvc.perform(post("/svc/plants/paged").param("kind", "tree").param("page", "2").param("pageSize", "3"))
            .andExpect(jsonPath("$.value.total").value(4)).andExpect(jsonPath("$.value.page").value(2))
            .andExpect(jsonPath("$.value.rows[*].NAME", contains("birch")));
        // A JSON body works too; with no page given the first page is answered, here oak and pine
        // for pageSize 2.
        mvc.perform(post("/svc/plants/paged").contentType(MediaType.APPLICATION_JSON).content("{\"kind\":\"tree\",\"pageSize\":2}"))
            .andExpect(jsonPath("$.value.pageSize").value(2)).andExpect(jsonPath("$.value.rows[*].NAME", contains("oak", "pine")));
    }

    @Test
    void aChangedUrlMovesAPublishedApi() throws Exception {
        String id = publish(trees());
        // The body sends status '0', yet the row stays '1' and the route moves from the old URL to
        // the new one, so the update keeps the API published.
        mvc.perform(put(BASE + "updateServiceApi").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(trees().fluentPut("id", id).fluentPut("apiUrl", "/svc/plants/kind").fluentPut("status", "0"))))
            .andExpect(jsonPath("$.state").value(true));
        mvc.perform(get("/svc/plants/trees").param("kind", "herb")).andExpect(status().isNotFound());
        mvc.perform(get("/svc/plants/kind").param("kind", "herb")).andExpect(jsonPath("$.value[*].NAME", contains("fern")));
        Assertions.assertEquals("1", jdbcTemplate.queryForObject("SELECT STATUS_ FROM BIZ_SERVICE_API WHERE ID_ = ?", String.class, id));
    }
}
