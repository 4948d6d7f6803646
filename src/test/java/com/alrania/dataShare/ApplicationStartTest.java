/*
 * Boots the full Spring context on its configured database and calls the Swagger document endpoint
 * for the group_biz_dataShare group. It checks that one controller tag and one request path are
 * listed, so it also fails if the context cannot start.
 */
package com.alrania.dataShare;

import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/** The program starts on its database and documents the controllers of its group. */
@SpringBootTest
@AutoConfigureMockMvc
class ApplicationStartTest {

    @Autowired
    MockMvc mvc;

    @Test
    void apiDocsListTheControllers() throws Exception {
        // /v2/api-docs is the Swagger 2 JSON endpoint, and the group parameter selects which
        // group's controllers are described.
        mvc.perform(get("/v2/api-docs").param("group", "group_biz_dataShare"))
            .andExpect(status().isOk())
            .andExpect(jsonPath("$.tags[*].name", hasItem("角色数据目录授权")))
            .andExpect(jsonPath("$.paths['/biz/dataShare/role/v1/queryDwCatalogsId']").exists());
    }
}
