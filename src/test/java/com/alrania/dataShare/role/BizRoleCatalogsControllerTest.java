/*
 * Integration tests drive the role catalog grant endpoints through MockMvc against the running
 * Spring context and its database. Before each test, the grants table is emptied and the settings
 * user is given roles roleA and roleB. grant() creates a grant with a JSON POST, and idOf() then
 * reads the generated id straight from the table by catalog id. The tests cover the inherited
 * create, read, paged query, update and delete, the refusal of an invalid grant, the lookup by an
 * explicit role id, and the lookup over the current user's roles with an optional data type
 * filter.
 */
package com.alrania.dataShare.role;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrania.uc.api.impl.model.SettingsUser;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/** Role catalog grants: the inherited CRUD and the two grant queries. */
@SpringBootTest
@AutoConfigureMockMvc
class BizRoleCatalogsControllerTest {
    private static final String BASE = "/biz/dataShare/role/v1/";

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    SettingsUser settingsUser;

    @BeforeEach
    void clean() {
        // The current user's role ids decide which grants queryDwCatalogsId returns. Setting them
        // here makes roleA and roleB count as the user's roles, while "other" does not. Emptying
        // the table keeps counts such as total 2 exact.
        settingsUser.setRoleIds(List.of("roleA", "roleB"));
        jdbcTemplate.update("DELETE FROM BIZ_ROLE_CATALOGS");
    }

    private ResultActions grant(String roleId, String catalogId, String dataType) throws Exception {
        String body = JSON.toJSONString(new JSONObject().fluentPut("roleId", roleId).fluentPut("catalogId", catalogId).fluentPut("dataType", dataType));
        return mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private String idOf(String catalogId) {
        // queryForObject needs exactly one matching row, so each test must give every grant a
        // distinct catalog id. It throws if no row or two rows match.
        return jdbcTemplate.queryForObject("SELECT ID_ FROM BIZ_ROLE_CATALOGS WHERE CATALOG_ID_ = ?", String.class, catalogId);
    }

    @Test
    void crudOfGrants() throws Exception {
        grant("roleA", "c1", "dw").andExpect(jsonPath("$.state").value(true));
        grant("roleA", "c2", "ods").andExpect(jsonPath("$.state").value(true));
        String id = idOf("c1");
        mvc.perform(get(BASE + id)).andExpect(jsonPath("$.catalogId").value("c1")).andExpect(jsonPath("$.createBy").value("1"));
        // The page holds one row but total still counts both grants. Sorted by CATALOG_ID_
        // descending, "c2" comes before "c1", so the single row is c2.
        mvc.perform(post(BASE + "query").contentType(MediaType.APPLICATION_JSON)
                .content("{\"pageBean\":{\"page\":1,\"pageSize\":1},\"sorter\":[{\"property\":\"CATALOG_ID_\",\"direction\":\"DESC\"}]}"))
            .andExpect(jsonPath("$.total").value(2))
            .andExpect(jsonPath("$.rows[*].catalogId", contains("c2")));
        // The update body leaves out dataType. The get that follows still shows "dw", so an update
        // keeps fields the body does not send.
        mvc.perform(put(BASE).contentType(MediaType.APPLICATION_JSON).content("{\"id\":\"" + id + "\",\"roleId\":\"roleA\",\"catalogId\":\"c9\"}"))
            .andExpect(jsonPath("$.state").value(true));
        mvc.perform(get(BASE + id)).andExpect(jsonPath("$.catalogId").value("c9")).andExpect(jsonPath("$.dataType").value("dw"));
        mvc.perform(delete(BASE + id)).andExpect(jsonPath("$.state").value(true));
        // A deleted grant read by id answers an empty body, not an error status.
        mvc.perform(get(BASE + id)).andExpect(content().string(""));
    }

    @Test
    void createBreakingValidationIsRefused() throws Exception {
        // An empty catalog id fails validation, and the answer carries state false and the
        // validation message.
        grant("roleA", "", "dw")
            .andExpect(jsonPath("$.state").value(false))
            .andExpect(jsonPath("$.message").value("目录ID不能为空！"));
    }

    @Test
    void grantsOfARole() throws Exception {
        grant("roleA", "c1", "dw");
        grant("roleB", "c2", "ods");
        // Filtering by roleB returns only c2, even though its data type is ods.
        mvc.perform(post(BASE + "queryDwCatalogByRoleId").param("roleId", "roleB"))
            .andExpect(jsonPath("$.value[*].catalogId", contains("c2")));
        // With no roleId parameter, the answer is an empty list rather than every grant.
        mvc.perform(post(BASE + "queryDwCatalogByRoleId")).andExpect(jsonPath("$.value", hasSize(0)));
    }

    @Test
    void grantsOfTheCurrentUsersRoles() throws Exception {
        grant("roleA", "c1", "dw");
        grant("roleB", "c2", "ods");
        grant("other", "c3", "ods");
        // With no dataType, grants of both of the user's roles come back whatever their type. The
        // c3 grant of role "other" is left out.
        mvc.perform(post(BASE + "queryDwCatalogsId"))
            .andExpect(jsonPath("$.value[*].catalogId", containsInAnyOrder("c1", "c2")));
        // dataType ods keeps c2 and drops roleA's dw grant c1. c3 is also ods but stays out
        // because its role is not the user's.
        mvc.perform(post(BASE + "queryDwCatalogsId").param("dataType", "ods"))
            .andExpect(jsonPath("$.value[*].catalogId", contains("c2")));
    }
}
