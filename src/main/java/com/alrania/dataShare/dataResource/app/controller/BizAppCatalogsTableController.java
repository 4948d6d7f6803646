/*
 * REST endpoints for application-layer tables, mostly thin wrappers that hand each request to the
 * injected table manager or the inherited baseService and wrap the outcome in a CommonResult. A
 * table typically moves from creation or file import, through field setup and saving or generating
 * its create-table SQL, to existence checks and one of the publish calls. Most calls report
 * failure by letting the exception propagate, not by returning a false result. The exceptions are
 * create, updateCatalog and the two existence checks, which return a false CommonResult.
 */
package com.alrania.dataShare.dataResource.app.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataResource.app.manager.BizAppCatalogsTableManager;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTable;
import com.alrania.dataShare.dataResource.app.vo.BizAppTableDetailVo;
import com.alrania.dataShare.factory.QueryParamVo;
import com.alrania.dataShare.factory.QueryResultData;
import com.alrania.dataShare.util.DorisUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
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
 * 数据应用层表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/app/catalogs/table/v1/")
@Api(tags = "数据应用层表--APP层应用层表管理")
@ApiGroup(group = {"group_biz_dataShare"})
public class BizAppCatalogsTableController extends BaseController<BizAppCatalogsTableManager, BizAppCatalogsTable> {

    // Manager injected by the container; the endpoints use both this field and the baseService
    // inherited from BaseController.
    @Resource
    BizAppCatalogsTableManager tableManager;


    /**
     * 添加实体表
     *
     */
    @Override
    @PostMapping("/")
    @ApiOperation("添加实体接口")
    public CommonResult<String> create(@RequestBody BizAppCatalogsTable table) {
        // saveInfo reports success as a boolean, so a false return becomes a failed CommonResult
        // rather than an exception.
        boolean result =baseService.saveInfo(table);
        if (!result){
            return new CommonResult<String>(false,"添加失败");
        }
        return new CommonResult<String>(true,"添加成功");
    }

    /**
     * 根据表查询表信息 字段信息 模型
     *
     */
    @PostMapping("/queryTableVo")
    @ApiOperation("根据表查询表信息、字段信息、模型")
    public BizAppTableDetailVo queryTableVo(@RequestParam(value = "tableId",required = true)String tableId) throws Exception {
        // Returns the table together with its field list; queryTableSql reuses this same lookup.
        return tableManager.queryTableVo(tableId);
    }


    /**
     * 导入数据表-DW数据项
     */
    @PostMapping("/importFile")
    @ApiOperation(value="导入数据资产-APP数据项", httpMethod="POST", notes="导入数据资产-DW数据项")
    public CommonResult export(@RequestParam(value = "file",required = true)MultipartFile file , String catalogId) throws Exception {
        // The upload is passed to the manager's export method, which imports it into the given
        // catalog. catalogId has no annotation, so Spring binds it as an optional request
        // parameter and it is null when omitted.
        tableManager.export(file,catalogId);
        return new CommonResult<String>("导入主表成功");
    }

    /**
     * 下载导入的模板
     */
    @RequestMapping(value="downloadMainTempFile/{tableId}", method= RequestMethod.POST, produces = {"application/json; charset=utf-8"})
    @ApiOperation(value="下载导入的模板", httpMethod="POST", notes="下载导入的模板")
    public void downloadMainTempFile(HttpServletResponse response, @ApiParam(name="tableId",value="模板别名",required=true) @PathVariable String tableId) throws Exception{
        // The method returns void, so the HTTP response holds only what the service writes to it.
        baseService.downloadMainTempFile( response, tableId);
    }

    /**
     * 导入主表数据
     */
    @PostMapping(value="importMain",produces = {"application/json; charset=utf-8"})
    @ApiOperation(value="导入主表数据", httpMethod="POST", notes="导入主表数据")
    public CommonResult<String> importMain(@ApiParam(name="file",value="上传的文件流")@RequestParam("file") MultipartFile file, @ApiParam(name="tableId",value="数据模板別名") @RequestParam String tableId) throws Exception {
        baseService.importMain(file,tableId);
        return new CommonResult<String>("导入主表数据成功");
    }

    @PostMapping("/Deploy")
    @ApiOperation("发布表创建实体表")
    public CommonResult Deploy(@RequestParam(value = "tableId",required = true)String tableId) throws Exception{
        // Publishes the table by id; any failure surfaces as an exception.
        tableManager.Deploy(tableId);
        return new CommonResult(true,"操作成功");
    }

    @PostMapping("/queryTableData")
    @ApiOperation("数据查询  分页，加搜索、排序")
    public QueryResultData queryTableData(@RequestBody QueryParamVo queryParamVo) throws Exception{
        // Paging, search and sort settings all arrive in the JSON body as a QueryParamVo.
        return tableManager.queryTableData(queryParamVo);

    }

    @PostMapping("/queryDTTableData")
    @ApiOperation("动态表 数据查询")
    public QueryResultData queryDTTableData(@RequestBody QueryParamVo queryParamVo) throws Exception{
        return tableManager.queryDTTableData(queryParamVo);

    }

    @PostMapping("/queryTableDetailData")
    @ApiOperation("动态表 明细数据查询")
    public Map<String,Object> queryTableDetailData(String tableId,String pcId) throws Exception{
        // Neither parameter is annotated, so both bind as optional request parameters and may be
        // null.
        return tableManager.queryTableDetailData(tableId, pcId);

    }

    @PostMapping("/removeTable")
    @ApiOperation("删除表和字段")
    public CommonResult queryTableData(@RequestParam String tableId) throws Exception{
        // Removes the table and its fields through the manager, then always reports success if no
        // exception was thrown.
        tableManager.removeTable(tableId);
        return new CommonResult(true,"操作成功");
    }

    /**
     * 根据表建表语句
     *
     */
    @PostMapping("/queryTableSql/{tableId}")
    @ApiOperation("根据表建表语句")
    public CommonResult<String> queryTableSql(@PathVariable String tableId) throws Exception {
        // A non-blank SQL previously stored through saveTableSql takes priority over generating
        // one.
        BizAppTableDetailVo vo =  tableManager.queryTableVo(tableId);
        if (StringUtils.isNotBlank(vo.getTable().getCreateTableSql())){
            return CommonResult.success(vo.getTable().getCreateTableSql(),"获取成功");
        }
        // The description falls back to the Chinese name only when it is null, so an empty
        // description is kept. For example, a null description with Chinese name "Orders" passes
        // "Orders".
        String tableDesc = vo.getTable().getTableDesc()==null? vo.getTable().getTableNameCh():vo.getTable().getTableDesc();
        // The Doris create statement is built from the English table name, the chosen description
        // and the table's field list.
        String sql = DorisUtils.getAPPTableSql(vo.getTable().getTableNameEn(),tableDesc,vo.getFieldList());
        return CommonResult.success(sql,"获取成功");
    }

    /**
     * 获取动态表表建表语句
     *
     */
    @PostMapping("/queryDtTableSql/{tableId}")
    @ApiOperation("获取动态表表建表语句")
    public CommonResult<Map<String, String>> queryDtTableSql(@PathVariable String tableId) throws Exception {
        // Returns a map of SQL strings keyed by name, built by the service.
        Map<String, String>  result = baseService.queryAppTable(tableId);
       return CommonResult.success(result,"获取成功");
    }

    /**
     * 验证表是否已经存在
     *
     */
    @PostMapping(value = "checkTableExists",produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "验证表是否已经存在", httpMethod = "POST", notes = "验证表是否已经存在")
    public CommonResult<String> checkTableExists(@ApiParam(name = "tableNameEn", value = "表英文名") @RequestParam String tableNameEn,@ApiParam(name = "type", value = "发布类型(0:未有表发布，1:已有表发布)") @RequestParam(required = false) String type) throws Exception {
        boolean isExists = tableManager.checkTableExists(tableNameEn);
        // Type "1" means publishing onto an existing table, so the table must exist. Any other
        // value, including an omitted type (null), means creating a new table, so the name must be
        // free.
        if ("1".equals(type)){
            if(isExists){
                return new CommonResult<>(true,"验证成功，可以发布");
            }else{
                return new CommonResult<>(false,"表" + tableNameEn + "不存在！");
            }
        }else{
            if(isExists){
                return new CommonResult<>(false,"表" + tableNameEn + "已经存在，请更换表名");
            }else{
                return new CommonResult<>(true,"可以使用表名");
            }
        }

    }
    /**
     * 验证物理表是否已经存在
     *
     */
    @PostMapping(value = "checkPhysicsTableExists",produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "验证物理表是否已经存在", httpMethod = "POST", notes = "验证表是否已经存在")
    public CommonResult<String> checkPhysicsTableExists(@ApiParam(name = "tableNameEn", value = "表英文名") @RequestParam String tableNameEn,@ApiParam(name = "type", value = "发布类型(0:未有表发布，1:已有表发布)") @RequestParam(required = false) String type) throws Exception {
        // Same decision table as checkTableExists, but the check is made against the physical
        // table through a separate manager method.
        boolean isExists = tableManager.checkPhysicsTableExists(tableNameEn);
        if ("1".equals(type)){
            if(isExists){
                return new CommonResult<>(true,"验证成功，可以发布");
            }else{
                return new CommonResult<>(false,"表" + tableNameEn + "不存在！");
            }
        }else{
            if(isExists){
                return new CommonResult<>(false,"表" + tableNameEn + "已经存在，请更换表名");
            }else{
                return new CommonResult<>(true,"可以使用表名");
            }
        }

    }

    /**
     * 保存建表SQL
     *
     */
    @PostMapping(value = "saveTableSql",produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "保存建表SQL", httpMethod = "POST", notes = "保存建表SQL")
    public CommonResult<String> saveTableSql(@ApiParam(name = "tableId", value = "数据表ID") @RequestParam String tableId,
                                             @ApiParam(name = "tableSql", value = "建表语句") @RequestParam String tableSql) throws Exception {

        // The record is loaded, only createTableSql is overwritten, and the whole entity is
        // written back.
        BizAppCatalogsTable table = tableManager.getById(tableId);
        table.setCreateTableSql(tableSql);
        tableManager.updateById(table);
        return new CommonResult<>(true,"保存建表SQL成功");
    }

    /**
     * 已有表发布
     *
     */
    @RequestMapping(value="deployHaveTable", method= RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value="已有表发布", httpMethod="POST", notes="已有表发布")
    public CommonResult<String> deployHaveTable(@ApiParam(name="tableId",value="数据表ID") @RequestParam String tableId) throws Exception{
        tableManager.deployHaveTable( tableId);
        return new CommonResult<>(true,"已有表发布成功");
    }
    /**
     * 未有表发布
     *
     */
    @RequestMapping(value="deployDotHaveTable", method= RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value="未有表发布", httpMethod="POST", notes="未有表发布")
    public CommonResult<String> deployDotHaveTable(@ApiParam(name="tableId",value="数据表ID") @RequestParam String tableId,
                                                   @ApiParam(name = "tableSql", value = "建表语句") @RequestParam String tableSql,
                                                   @ApiParam(name = "detailTableSql", value = "明细表建表语句",required = false) @RequestParam(required = false) String detailTableSql) throws Exception{
        // detailTableSql is optional and passes through as null when absent.
        tableManager.deployDotHaveTable( tableId,tableSql,detailTableSql);
        return new CommonResult<>(true,"未有表发布");
    }

    @RequestMapping(value="updateCatalog", method= RequestMethod.PUT, produces = "application/json; charset=utf-8")
    @ApiOperation(value="修改表资源目录", httpMethod="PUT", notes="修改表资源目录")
    public CommonResult<String> updateCatalog(@RequestParam String[] ids, @RequestParam String catalogId){
        // Spring fills the ids array from repeated or comma-separated parameters. A false result
        // from the manager becomes a failed CommonResult.
        boolean result = tableManager.updateCatalog(ids,catalogId);
        if (result){
            return new CommonResult<>(true,"操作成功");
        }
        return new CommonResult<>(false,"操作失败");
    }
}
