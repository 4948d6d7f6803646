/*
 * REST endpoints for ODS table metadata: creating records, importing them from files or the
 * exchange library, viewing details, producing and storing create-table SQL, checking table names,
 * publishing, deleting and moving tables between catalogs. Almost all work is passed to
 * tableManager, fieldManager or baseService. The controller's own logic is setting defaults on
 * create, assembling the detail view, choosing between stored and generated SQL, and turning
 * manager booleans into success or failure results. A statement saved through saveTableSql is kept
 * on the table record, and queryTableSql returns it in preference to generating one when the
 * record loaded there carries it.
 */
package com.alrania.dataShare.dataResource.ods.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.StringUtil;
import com.alrania.base.valid.AddGroup;
import com.alrania.dataShare.dataResource.ods.manager.BizOdsFieldManager;
import com.alrania.dataShare.dataResource.ods.manager.BizOdsTableManager;
import com.alrania.dataShare.dataResource.ods.model.BizOdsField;
import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;
import com.alrania.dataShare.dataResource.ods.vo.BizOdsTableVo;
import com.alrania.dataShare.dataResource.ods.vo.CatalogTableVo;
import com.alrania.dataShare.dataResource.ods.vo.OdsTableDetailVo;
import com.alrania.dataShare.factory.QueryParamVo;
import com.alrania.dataShare.factory.QueryResultData;
import com.alrania.dataShare.util.DorisUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * ODS数据项信息基本信息 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/biz/dataResource/odsTable/v1/")
@Api(tags = "数据资源--ODS数据项信息")
@ApiGroup(group = "group_biz_dataShare")
public class BizOdsTableController extends BaseController<BizOdsTableManager, BizOdsTable> {

    /**
     * Manager for table records, used by most endpoints; field records come from fieldManager
     * below.
     */
    @Resource
    BizOdsTableManager              tableManager;
    @Resource
    BizOdsFieldManager              fieldManager;



    /**
     * 从录入引导-列表中新增数据资产 ODS数据项的主从表
     *
     * @param file
     * @throws Exception
     */
    @PostMapping("/importFile")
    @ApiOperation(value = "导入数据资产-ODS数据项", httpMethod = "POST", notes = "导入数据资产-ODS数据项")
    public CommonResult export(@RequestParam(value = "file", required = true) MultipartFile file, String catalogId) throws Exception {
        // The file and the target catalog are passed straight through; the success message is
        // returned only if the manager throws nothing.
        tableManager.export(file, catalogId);
        return new CommonResult("导入主表成功");
    }

    /**
     * 添加ODS数据项，新增时表名统一加上ods_前缀
     *
     * @param t 实体信息
     * @return
     */
    @Override
    @PostMapping("/")
    @ApiOperation("添加实体的接口")
    public CommonResult<String> create(@ApiParam(name = "model", value = "实体信息") @Validated(AddGroup.class) @RequestBody BizOdsTable t) {
        // Defaults are applied only when no id is supplied. A request that carries an id is saved
        // as sent, so its publish flags and table name are left untouched.
        if (StringUtil.isEmpty(t.getId())) {
            /**
             * 未发布为0-已发布为1
             */
            t.setDeployed(0);
            /**
             * 未创建实体表为0-已创建实体表为1
             */

            t.setIsCreateTable(0);
            /**
             * 是否删除(0-否,1-是)
             */
            t.setIsDele("0");
            // The prefix is stripped once and then added back, so the name always starts with a
            // single added prefix. Example: "user" becomes "ods_user", and "ods_user" stays
            // "ods_user"; "ods_ods_x" loses one prefix and regains it, staying "ods_ods_x".
            t.setTableNameEn("ods_" + t.getTableNameEn().replaceFirst("^ods_", ""));
        }
        // A false result maps to FAIL_OPTION; exceptions from save propagate to the caller.
        boolean result = baseService.save(t);
        if (!result) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, null);
        }
        return new CommonResult();
    }

    /**
     * 从交换库里面选择表，把模型和字段创建到ODS库
     *
     * @param vo
     * @throws Exception
     */
    @PostMapping("/saveTable")
    @ApiOperation(value = "从交换库里面选择表，把模型和字段创建到ODS库", httpMethod = "POST", notes = "从交换库里面选择表，把模型和字段创建到ODS库")
    public CommonResult saveTable(@RequestBody CatalogTableVo vo) throws Exception {
        // Only the catalog id and table id from the body are used.
        tableManager.saveTable(vo.getCatalogId(), vo.getTableId());
        return new CommonResult(true, "操作成功");
    }

    /**
     * 批量创建到ODS库
     *
     * @param list
     * @return
     * @throws Exception
     */
    @PostMapping("/saveTableBatch")
    @ApiOperation(value = "批量创建到ODS库")
    public CommonResult<String> saveTableBatch(@RequestBody List<CatalogTableVo> list) throws Exception {
        // The whole batch is judged by one boolean from the manager, so the response cannot say
        // which entries failed.
        boolean result = tableManager.saveTableBatch(list);
        if (!result) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION);
        }
        return CommonResult.success(null, "操作成功");
    }


    /**
     * 根据ID查询表信息和字段集合
     *
     * @param id
     * @return
     * @throws Exception
     */
    @GetMapping("/detail/{id}")
    @ApiOperation(value = "根据ID查询表信息和字段集合", httpMethod = "GET", notes = "根据ID查询表信息和字段集合")
    public CommonResult queryDetail(@PathVariable String id) throws Exception {
        BizOdsTable table = tableManager.getById(id);
        // Fields are looked up with the same id as the table, so the path id must be the table's
        // primary key.
        List<BizOdsField> fieldList = fieldManager.queryFieldByTableId(id);
        BizOdsTableVo vo = new BizOdsTableVo();
        // The returned view is filled from the table record and then given the field list, so it
        // carries both in one object.
        BeanUtils.copyNotNullProperties(vo, table);
        vo.setFieldList(fieldList);
        return CommonResult.success(vo, "");
    }

    /**
     * Publishes with the default create-table SQL; compare deployHaveTable and deployDotHaveTable
     * below, which cover the other two publish cases.
     */
    @PostMapping("/deploy/{tableId}")
    @ApiOperation(value = "未有表发布(默认的建表SQL)-发布表，创建实体表")
    public CommonResult Deploy(@PathVariable String tableId) throws Exception {
        tableManager.Deploy(tableId);
        return new CommonResult(true, "操作成功");
    }

    @PostMapping("/queryTableVo/{tableId}")
    @ApiOperation(value = "根据表查询表信息、字段信息、模型")
    public OdsTableDetailVo queryTableVo(@PathVariable String tableId) throws Exception {
        // Returns the manager's view object directly rather than wrapping it in CommonResult,
        // unlike most endpoints here.
        return tableManager.queryTableVo(tableId);
    }

    @PostMapping("/queryTableData")
    @ApiOperation(value = "数据查询  分页，加搜索、排序")
    public QueryResultData queryTableData(@RequestBody QueryParamVo queryParamVo) throws Exception {
        // Paging, search and sort settings all travel inside queryParamVo. The method shares its
        // name with the removeTable handler below; the two are told apart by their parameter types
        // and routes.
        return tableManager.queryTableData(queryParamVo);
    }


    /**
     * 物理删除-删除表和字段（如果表已经创建同步删除实体表）
     *
     * @param tableId
     * @return
     * @throws Exception
     */
    @PostMapping("/removeTable")
    @ApiOperation(value = "删除表和字段-如果表已经创建同步删除实体表")
    public CommonResult queryTableData(@RequestParam String tableId) throws Exception {
        // Table, fields and any physical table are removed together inside the manager, and the
        // endpoint reports success whenever no exception is thrown.
        tableManager.removeTable(tableId);
        return new CommonResult(true, "操作成功");
    }


    /**
     * 下载导入的模板
     *
     * @param tableId
     * @throws Exception
     */
    @RequestMapping(value = "downloadMainTempFile/{tableId}", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "下载导入的模板", httpMethod = "POST", notes = "下载导入的模板")
    public void downloadMainTempFile(HttpServletResponse response, @ApiParam(name = "tableId", value = "模板别名", required = true) @PathVariable String tableId) throws Exception {
        // The template is written straight to the servlet response, so this method returns
        // nothing.
        baseService.downloadMainTempFile(response, tableId);
    }

    /**
     * 导入ods主表文件数据
     *
     * @param file
     * @param tableId
     * @throws Exception
     */
    @PostMapping(value = "importMain", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "导入主表数据", httpMethod = "POST", notes = "导入主表数据")
    public CommonResult<String> importMain(@RequestParam(value = "file", required = true) MultipartFile file, @RequestParam(value = "tableId", required = true) String tableId) throws Exception {
        // Rows are imported into the table identified by tableId; both the file and the id are
        // required request parameters.
        baseService.importMain(file, tableId);
        return new CommonResult("导入主表数据成功");
    }

    @PostMapping("/queryTableSql/{tableId}")
    @ApiOperation(value = "根据表ID获取建表语句")
    public CommonResult<String> queryTableSql(@PathVariable String tableId) throws Exception {

        // The same detail view used by queryTableVo supplies both the stored SQL and the inputs
        // for generating it.
        OdsTableDetailVo vo = tableManager.queryTableVo(tableId);
        // 如果已经有了建表语句
        if (StringUtils.isNotBlank(vo.getTable().getCreateTableSql())) {
            // A non-blank stored statement wins, so SQL saved through saveTableSql is returned
            // unchanged.
            return CommonResult.success(vo.getTable().getCreateTableSql(), "获取成功");
        }
        // Only a null description falls back to the Chinese name; an empty description is passed
        // on as is. Example: desc null and name "订单" gives "订单".
        String tableDesc = vo.getTable().getTableDesc() == null ? vo.getTable().getTableNameCh() : vo.getTable().getTableDesc();
        String sql = DorisUtils.getOdsTableSql(vo.getTable().getTableNameEn(), tableDesc, vo.getFieldList());
        return CommonResult.success(sql, "获取成功");
    }


    @PostMapping(value = "checkTableExists", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "验证表是否已经存在", httpMethod = "POST", notes = "验证表是否已经存在")
    public CommonResult<String> checkTableExists(@ApiParam(name = "tableNameEn", value = "表英文名") @RequestParam String tableNameEn, @ApiParam(name = "type", value = "发布类型(0:未有表发布，1:已有表发布)") @RequestParam(required = false) String type) throws Exception {
        // Existence is checked once, and the meaning of the answer depends on type.
        boolean isExists = tableManager.checkTableExists(tableNameEn);
        // 已有表发布
        if ("1".equals(type)) {
            if (isExists) {
                return new CommonResult(true, "验证成功，可以发布");
            } else {
                return new CommonResult(false, "表" + tableNameEn + "不存在！");
            }
        } else {
            if (isExists) {
                return new CommonResult(false, "表" + tableNameEn + "已经存在，请更换表名");
            } else {
                return new CommonResult(true, "可以使用表名");
            }
        }
    }

    @PostMapping(value = "checkPhysicsTableExists", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "验证物理表是否已经存在", httpMethod = "POST", notes = "验证表是否已经存在")
    public CommonResult<String> checkPhysicsTableExists(@ApiParam(name = "tableNameEn", value = "表英文名") @RequestParam String tableNameEn, @ApiParam(name = "type", value = "发布类型(0:未有表发布，1:已有表发布)") @RequestParam(required = false) String type) throws Exception {
        // The decision table below matches checkTableExists; only the manager check used differs.
        boolean isExists = tableManager.checkPhysicsTableExists(tableNameEn);
        if ("1".equals(type)) {
            if (isExists) {
                return new CommonResult(true, "验证成功，可以发布");
            } else {
                return new CommonResult(false, "表" + tableNameEn + "不存在！");
            }
        } else {
            if (isExists) {
                return new CommonResult(false, "表" + tableNameEn + "已经存在，请更换表名");
            } else {
                return new CommonResult(true, "可以使用表名");
            }
        }
    }

    @PostMapping(value = "saveTableSql", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "保存建表SQL", httpMethod = "POST", notes = "保存建表SQL")
    public CommonResult<String> saveTableSql(@ApiParam(name = "tableId", value = "数据表ID") @RequestParam String tableId, @ApiParam(name = "tableSql", value = "建表语句") @RequestParam String tableSql) throws Exception {
        // The whole record is loaded and written back with only the SQL changed; the success
        // message does not depend on updateById's result.
        BizOdsTable table = tableManager.getById(tableId);
        table.setCreateTableSql(tableSql);
        tableManager.updateById(table);
        return new CommonResult(true, "保存建表SQL成功");
    }

    @RequestMapping(value = "deployHaveTable", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "已有表发布", httpMethod = "POST", notes = "已有表发布")
    public CommonResult<String> deployHaveTable(@ApiParam(name = "tableId", value = "数据表ID") @RequestParam String tableId) throws Exception {
        tableManager.deployHaveTable(tableId);
        return new CommonResult(true, "已有表发布成功");
    }

    @RequestMapping(value = "deployDotHaveTable", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "未有表发布", httpMethod = "POST", notes = "未有表发布")
    public CommonResult<String> deployDotHaveTable(@ApiParam(name = "tableId", value = "数据表ID") @RequestParam String tableId, @ApiParam(name = "tableSql", value = "建表语句") @RequestParam String tableSql) throws Exception {
        // The supplied SQL is handed to the manager together with the table id.
        tableManager.deployDotHaveTable(tableId, tableSql);
        return new CommonResult(true, "未有表发布");
    }

    /**
     * 修改表资源目录
     *
     * @param ids
     * @param catalogId
     * @return
     */
    @RequestMapping(value = "updateCatalog", method = RequestMethod.PUT, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "修改表资源目录", httpMethod = "PUT", notes = "修改表资源目录")
    public CommonResult<String> updateCatalog(@RequestParam String[] ids, @RequestParam String catalogId) {
        // Every id in the array is moved to the one catalogId, and the manager's boolean picks the
        // success or failure message.
        boolean result = tableManager.updateCatalog(ids, catalogId);
        if (result) {
            return new CommonResult(true, "操作成功");
        } else {
            return new CommonResult(false, "操作失败");
        }
    }


}
