/*
 * Exercises the catalog tree endpoints through MockMvc and checks the stored rows directly: each
 * catalog carries PARENT_ID_, a slash-joined FULL_ID_ and FULL_NAME_ path, and a HAS_CHILDREN_
 * count that adds, renames, moves and deletes must keep in step. Root catalogs use the parent id
 * "0". The helpers add a catalog, read the new id from the response's value, and read one column
 * of one row.
 */
package com.alrania.dataShare.dataApi;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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

/** The data-service catalog tree: add, tree, edit, delete and move, with their refusals. */
@SpringBootTest
@AutoConfigureMockMvc
class BizServiceCatalogsControllerTest {
    private static final String BASE = "/biz/dataApi/serviceCatalogs/v1/";

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @BeforeEach
    void clean() {
        // Catalog and API rows are both cleared, since a catalog holding an API cannot be deleted.
        jdbcTemplate.update("DELETE FROM BIZ_SERVICE_CATALOGS");
        jdbcTemplate.update("DELETE FROM BIZ_SERVICE_API");
    }

    private ResultActions add(String parentId, String name, String code) throws Exception {
        return mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON)
            .content(JSON.toJSONString(new JSONObject().fluentPut("parentId", parentId).fluentPut("name", name).fluentPut("code", code))));
    }

    private String id(String parentId, String name, String code) throws Exception {
        return JSON.parseObject(add(parentId, name, code).andReturn().getResponse().getContentAsString()).getString("value");
    }

    /**
     * The column name is pasted into the SQL, so callers pass only fixed column names; the value
     * comes back as Object, hence the Number casts for HAS_CHILDREN_.
     */
    private Object column(String column, String id) {
        return jdbcTemplate.queryForObject("SELECT " + column + " FROM BIZ_SERVICE_CATALOGS WHERE ID_ = ?", Object.class, id);
    }

    @Test
    void organiseTheTree() throws Exception {
        String sales = id("0", "销售", "sales");
        String stock = id("0", "仓储", "stock");
        String fruit = id(sales, "水果", "fruit");
        String veg = id(sales, "蔬菜", "veg");
        // Roots come back in insertion order, and sales counts its two children, whose fullName
        // joins the parent's name with a slash.
        mvc.perform(get(BASE + "getTree"))
            .andExpect(jsonPath("$.value[*].name", contains("销售", "仓储")))
            .andExpect(jsonPath("$.value[0].hasChildren").value(2))
            .andExpect(jsonPath("$.value[0].children[*].fullName", contains("销售/水果", "销售/蔬菜")));
        mvc.perform(put(BASE).contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":\"" + fruit + "\",\"parentId\":\"" + sales + "\",\"name\":\"鲜果\",\"code\":\"fruit\"}"))
            .andExpect(jsonPath("$.value").value(fruit));
        // Renaming rewrites the stored full name as well as the name.
        Assertions.assertEquals("销售/鲜果", column("FULL_NAME_", fruit));

        // Moving fruit from sales to stock: FULL_ID_ and FULL_NAME_ follow the new parent, sales
        // drops from 2 children to 1 and stock rises from 0 to 1.
        mvc.perform(post(BASE + "removeTree").param("id", fruit).param("parentId", stock)).andExpect(jsonPath("$.state").value(true));
        Assertions.assertEquals(stock + "/" + fruit, column("FULL_ID_", fruit));
        Assertions.assertEquals("仓储/鲜果", column("FULL_NAME_", fruit));
        Assertions.assertEquals(1, ((Number) column("HAS_CHILDREN_", sales)).intValue());
        Assertions.assertEquals(1, ((Number) column("HAS_CHILDREN_", stock)).intValue());

        // every level below the moved catalog follows it
        String spinach = id(id(veg, "叶菜", "greens"), "菠菜", "spinach");
        mvc.perform(post(BASE + "removeTree").param("id", sales).param("parentId", stock)).andExpect(jsonPath("$.state").value(true));
        // stock now holds fruit and sales, so its count is 2.
        Assertions.assertEquals(2, ((Number) column("HAS_CHILDREN_", stock)).intValue());
        Assertions.assertEquals("仓储/销售/蔬菜/叶菜/菠菜", column("FULL_NAME_", spinach));
        Assertions.assertTrue(column("FULL_ID_", spinach).toString().startsWith(stock + "/" + sales + "/" + veg + "/"));
        // spinach lies four levels below sales, so this move is refused and the PARENT_ID_ of
        // sales stays stock.
        mvc.perform(post(BASE + "removeTree").param("id", sales).param("parentId", spinach))
            .andExpect(jsonPath("$.message").value("不能将目录【销售】移动到其自身或其下级目录下！"));
        Assertions.assertEquals(stock, column("PARENT_ID_", sales));

        mvc.perform(delete(BASE + fruit)).andExpect(jsonPath("$.state").value(true));
        // Deleting fruit leaves stock with only sales.
        Assertions.assertEquals(1, ((Number) column("HAS_CHILDREN_", stock)).intValue());
        mvc.perform(get(BASE + "getTree")).andExpect(jsonPath("$.value[*].name", contains("仓储")))
            .andExpect(jsonPath("$.value[0].children[*].name", contains("销售")));
    }

    @Test
    void aSiblingWithTheSameNameOrCodeIsRefused() throws Exception {
        String sales = id("0", "销售", "sales");
        String fruit = id(sales, "水果", "fruit");
        String other = id("0", "其他", "other");
        // Siblings may not share a name or a code; either clash refuses the add, while the same
        // pair under another parent is accepted.
        add(sales, "水果", "fruit2").andExpect(jsonPath("$.state").value(false))
            .andExpect(jsonPath("$.message").value("目录名字【水果】或目录编号【fruit2】重复！"));
        add(sales, "水果2", "fruit").andExpect(jsonPath("$.state").value(false));
        add(other, "水果", "fruit").andExpect(jsonPath("$.state").value(true));
        // Renaming root sales to the name of root other clashes in the same way.
        mvc.perform(put(BASE).contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":\"" + sales + "\",\"parentId\":\"0\",\"name\":\"其他\",\"code\":\"sales\"}"))
            .andExpect(jsonPath("$.state").value(false));
        // other already holds a child with fruit's name and code, so the move is refused and fruit
        // stays under sales.
        mvc.perform(post(BASE + "removeTree").param("id", fruit).param("parentId", other)).andExpect(jsonPath("$.state").value(false));
        Assertions.assertEquals(sales, column("PARENT_ID_", fruit));
    }

    @Test
    void aCatalogHoldingChildrenOrApisIsNotDeleted() throws Exception {
        String sales = id("0", "销售", "sales");
        String fruit = id(sales, "水果", "fruit");
        mvc.perform(delete(BASE + sales)).andExpect(jsonPath("$.state").value(false))
            .andExpect(jsonPath("$.message").value("该目录下有子目录，删除失败"));
        // An API row pointing at fruit is inserted directly; fruit has no children, so only the
        // API blocks this delete.
        jdbcTemplate.update("INSERT INTO BIZ_SERVICE_API (ID_, CATALOG_ID_, API_NAME_) VALUES ('a1', ?, 'x')", fruit);
        mvc.perform(delete(BASE + fruit)).andExpect(jsonPath("$.state").value(false))
            .andExpect(jsonPath("$.message").value("该目录下有接口管理，删除失败！"));
        // Both refusals leave the row undeleted, with IS_DELE_ still '0'.
        Assertions.assertEquals("0", column("IS_DELE_", fruit));
    }
}
