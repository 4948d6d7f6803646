/*
 * Exposes REST endpoints under /biz/dataShare/shareTable/v1/ for shared resource tables. Each
 * handler passes its request parameters to the inherited baseService manager, then wraps the
 * outcome in a CommonResult or returns a PageList directly. The endpoints cover creation, paged
 * and single-table queries, deletion, the table-creation SQL, name checks, publishing and moving
 * tables to another catalog. Publishing works either for a table that already exists physically or
 * for one built from a supplied SQL statement. The controller keeps no state of its own. The check
 * endpoints only report, and nothing here makes a publish call depend on them.
 */
package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.valid.AddGroup;
import com.alrania.dataShare.dataShare.manager.BizShareTableManager;
import com.alrania.dataShare.dataShare.model.BizShareTable;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：共享资源表信息表（元数据信息+TABLE信息） 控制器类
 * </pre>
 */
@RestController
@RequestMapping("/biz/dataShare/shareTable/v1/")
@Api(tags = {"数据共享管理--共享资源表管理 （元数据信息+TABLE信息）"})
@ApiGroup(group = {"group_biz_dataShare"})
public class BizShareTableController extends BaseController<BizShareTableManager, BizShareTable> {

    @PostMapping("deploy")
    @ApiOperation(value = "资源发布上线")
    public CommonResult<String> deploy(@RequestParam("id") String id) {
        // A false result from the manager becomes a FAIL_OPTION response, while true gives a
        // success with no data and a fixed message.
        boolean result = baseService.deploy(id);
        return result ? CommonResult.success(null, "发布成功！") : new CommonResult<>(ResponseErrorEnums.FAIL_OPTION);
    }

    /**
    * <pre>
    * 描述：添加实体数据到数据库
    * 这里使用@Validated支持解析添加的实体的验证注解
    * </pre>
    *
    * @param t 实体数据
    * @return CommonResult 公共结果对象
    */
    @Override
    @PostMapping("/")
    @ApiOperation(value = "添加实体的接口")
    public CommonResult<String> create(@Validated({AddGroup.class})@RequestBody BizShareTable t) {
        // Spring checks the AddGroup constraints before the method body runs, so saveInfo only
        // sees entities that passed them. A false return maps to FAIL_OPTION.
        boolean result =  baseService.saveInfo(t);
        return result ? CommonResult.success(null, "创建成功！") : new CommonResult<>(ResponseErrorEnums.FAIL_OPTION);
    }
    
    /** 
    * <pre>
    * 描述：分页查询表详情
    * </pre>
    */
    @PostMapping("/queryPage")
    @ApiOperation(value = "分页查询表详情")
    public PageList<BizShareTable> queryPage(@RequestBody QueryFilter<BizShareTable> queryFilter) {
        // The filter's paging and conditions go to the manager unchanged, and its PageList is
        // returned as the body without a CommonResult wrapper.
        return baseService.queryPage(queryFilter);
    }

    /**
    * <pre>
    * 描述：查看表字段
    * </pre>
    */
    @PostMapping("/queryTableField")
    @ApiOperation(value = "查看表字段")
    public CommonResult<BizShareTable> queryTableField(@RequestParam String id){
        // If the manager returns null, the response is still a success with empty data, because no
        // not-found case is told apart here.
        BizShareTable table = baseService.queryTableField(id);
        return CommonResult.success(table,"查询成功");
    }

    /**
     * <pre>
     * 描述：查看表详情
     * </pre>
     */
    @PostMapping("/queryTableInfo")
    @ApiOperation(value = "查看表详情")
    public CommonResult<BizShareTable> queryTableInfo(@RequestParam String id){
        BizShareTable table = baseService.queryTableInfo(id);
        return CommonResult.success(table,"查询成功");
    }

    /**
    * <pre>
    * 描述：查询-未给-需求方授权的资源
    * </pre>
    */
    @PostMapping("/queryAuthPage")
    @ApiOperation(value = "查询-未给-需求方授权的资源")
    public PageList<BizShareTable> queryAuthPage(@RequestBody QueryFilter<BizShareTable> queryFilter,@RequestParam("consumerId") String consumerId) {
        // The filter and consumerId go together to the manager, which per the endpoint description
        // limits the page to resources not yet granted to that consumer.
        return baseService.queryAuthPage(queryFilter,consumerId);
    }

    @DeleteMapping("/removeTable/{id}")
    @ApiOperation(value = "删除表和字段-如果表已经创建同步删除实体表")
    public CommonResult<String> delete(@PathVariable("id") String id) throws Exception {
        // Per the endpoint description, removeTable may also drop the physical table. A false
        // return gives FAIL_OPTION with a message, and a true one gives an empty CommonResult from
        // the no-argument constructor.
        boolean result = baseService.removeTable(id);
        if(!result){
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION,"删除实体失败");
        }
        return new CommonResult<String>();
    }

    @DeleteMapping("/removeTableBatch")
    @ApiOperation(value = "批量删除表和字段-如果表已经创建同步删除实体表")
    public CommonResult<String> removeBatch(@ApiParam(name = "ids", value = "实体集合") @RequestParam List<String> ids) throws Exception {
        // Spring binds the ids from repeated or comma-separated values of the ids parameter. The
        // whole batch yields one boolean, so a false return does not say which ids failed.
        boolean result = baseService.removeBatch(ids);
        if(!result){
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION,"删除实体失败");
        }
        return new CommonResult<String>();
    }

    /**
    * <pre>
    * 描述：获取建表sql
    * </pre>
    */
    @GetMapping("/queryTableSql")
    @ApiOperation(value = "获取建表sql")
    public CommonResult<String> queryTableSql(@RequestParam("id") String id){
        // The SQL text is returned as the data of a success result, and a null from the manager is
        // passed through as is.
        String sql = baseService.queryTableSql(id);
        return CommonResult.success(sql, "获取成功");
    }


    @PostMapping(value = "checkTableExists", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "验证表是否已经存在", httpMethod = "POST", notes = "验证表是否已经存在")
    public CommonResult<String> checkTableExists(@ApiParam(name = "tableId", value = "表ID",required = false,defaultValue = "") @RequestParam String tableId, @ApiParam(name = "dbAlias", value = "数据库别名")@RequestParam  String dbAlias, @ApiParam(name = "tableNameEn", value = "表英文名")@RequestParam String tableNameEn) throws Exception {
        // The flag is inverted in the reply: an existing name gives success false with a message
        // naming tableNameEn, and a free name gives success true. tableId is forwarded too; the
        // API docs show an empty default, but @RequestParam still makes it required.
        boolean isExists = baseService.checkTableExists(tableId,dbAlias, tableNameEn);
        if (isExists) {
            return new CommonResult<>(false, "表"+tableNameEn+"已经存在，请更换表名");
        }
        return new CommonResult<>(true, "可以使用表名");
    }

    @PostMapping(value = "checkPhysicsTableExists", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "验证物理表是否已经存在", httpMethod = "POST", notes = "验证表是否已经存在")
    public CommonResult<String> checkPhysicsTableExists(
            @ApiParam(name = "tableId", value = "表ID") @RequestParam String tableId,
            @ApiParam(name = "tableNameEn", value = "表英文名")@RequestParam String tableNameEn) throws Exception {
        // The sense is the opposite of checkTableExists: an existing physical table gives success
        // true with a "can publish" message, and a missing one gives false with the table name.
        boolean isExists = baseService.checkPhysicsTableExists(tableId,tableNameEn);
        if (isExists) {
            return new CommonResult<>(true, "验证成功，可以发布");
        }
        return new CommonResult<>(false, "表"+tableNameEn+"不存在！");
    }

    @RequestMapping(value = "deployHaveTable", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "已有表发布", httpMethod = "POST", notes = "已有表发布")
    public CommonResult<String> deployHaveTable(@ApiParam(name = "tableId", value = "数据表ID") @RequestParam String tableId) throws Exception {
        // There is no return value to inspect, so the reply is success whenever the call returns.
        // Any failure reaches the caller only as a thrown exception.
        baseService.deployHaveTable(tableId);
        return new CommonResult<>(true, "已有表发布成功");
    }

    @RequestMapping(value = "deployDotHaveTable", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "未有表发布", httpMethod = "POST", notes = "未有表发布")
    public CommonResult<String> deployDotHaveTable(@ApiParam(name = "tableId", value = "数据表ID") @RequestParam String tableId,
                                                   @ApiParam(name = "tableSql", value = "建表语句") @RequestParam String tableSql) throws Exception {
        // The client-supplied tableSql is passed unchanged to the manager. As with
        // deployHaveTable, success is reported whenever no exception is thrown.
        baseService.deployDotHaveTable(tableId, tableSql);
        return new CommonResult<>(true, "未有表发布成功");
    }

    @RequestMapping(value = "updateCatalog", method = RequestMethod.PUT, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "修改表资源目录", httpMethod = "PUT", notes = "修改表资源目录")
    public CommonResult<String> updateCatalog(@RequestParam String[] ids,@RequestParam String catalogId) {
        // All ids are moved to catalogId in one call, and the reply carries only a success flag
        // and a message, no data.
        boolean result = baseService.updateCatalog(ids,catalogId);
        if (result) {
            return new CommonResult<>(true, "操作成功");
        } else {
            return new CommonResult<>(false, "操作失败");
        }
    }
}
