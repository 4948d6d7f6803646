/*
 * Exposes REST endpoints for the DW resource catalog tree: create, update, single and batch
 * delete, tree listing, paged query, bulk reordering and moving a node under a new parent. Each
 * handler mostly shapes input and wraps the outcome in a CommonResult, leaving persistence and
 * tree upkeep to the inherited baseService. The one exception is moveTree, which goes through the
 * injected dwCatalogsManager. Create and update bodies are checked by Spring validation with the
 * AddGroup and UpdateGroup groups before the handler runs. Paged queries are narrowed to the
 * caller's organisation and its child organisations, taken from BaseContext.
 */
package com.alrania.dataShare.dataResource.dw.controller;

import com.alibaba.fastjson.JSON;
import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.annotation.PowerLogInfo;
import com.alrania.base.context.BaseContext;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.LogType;
import com.alrania.base.enums.OperationType;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.query.QueryOP;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
import com.alrania.dataShare.dataResource.dw.manager.BizDwCatalogsManager;
import com.alrania.dataShare.dataResource.dw.model.BizDwCatalogs;
import com.alrania.sysConfig.persistence.manager.SysTypeManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "数据资产--DW资源目录")
@RequestMapping("/biz/dataResource/dwCatalogs/v1/")
@ApiGroup(group = "group_biz_dataShare")
public class BizDwCatalogsController extends BaseController<BizDwCatalogsManager, BizDwCatalogs> {

    private static final Logger log = LoggerFactory.getLogger(BizDwCatalogsController.class);

    @Autowired
    private BaseContext baseContext;

    /**
     * Only the move endpoint calls this field; every other handler goes through the inherited
     * baseService.
     */
    @Autowired
    BizDwCatalogsManager dwCatalogsManager;

    @Autowired
    private SysTypeManager sysTypeManager;

    /** 添加实体的接口
     * @param t 实体信息
     * @return CommonResult<String>
     */
    @Override
    @PostMapping("/")
    @ApiOperation("添加实体的接口")
    public CommonResult<String> create(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated(AddGroup.class) BizDwCatalogs t) {
        // The new node is given isDele "0" before insertion, so the stored row carries that value
        // from the first write.
        t.setIsDele("0");
        // When the request has no sn, one is drawn from getNextSequence(null) after the insert and
        // saved with a second write through updateById.
        String id = baseService.insertTree(t);
        // 未指定sn时补全sn
        if (t.getSn() == null) {
            t.setSn(baseService.getNextSequence(null));
            baseService.updateById(t);
        }
        // A null or blank id from insertTree is reported as FAIL_OPTION with no data; any other id
        // gives the "添加成功" message.
        if (!StringUtils.isNotBlank(id)){
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION,null);
        }
        return new CommonResult<>(true,"添加成功");
    }


    /**
     * 更新实体
     * @param t 实体
     * @return CommonResult<String>
     */
    @Override
    @PutMapping("/")
    @ApiOperation("更新实体")
    public CommonResult<String> updateById(@ApiParam(name = "model", value = "实体信息")
                                           @RequestBody @Validated(UpdateGroup.class) BizDwCatalogs t) {

        // The stored row is loaded first, both to reject unknown ids with FAIL_OPTION and to pass
        // its current name to updateTree alongside the incoming entity.
        BizDwCatalogs byId = baseService.getById(t.getId());
        if (byId == null) {
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION,null);
        }
        baseService.updateTree(t,byId.getName());

        return new CommonResult<>(true,"更新成功");
    }

    /**
     * 根据id删除
     * @param id 实体id
     * @return CommonResult<String>
     */
    @DeleteMapping("/{id}")
    @ApiOperation("根据id删除")
    public CommonResult<String> deleteById(@ApiParam(name = "id", value = "实体id")
                                           @PathVariable String id) {
        // A false result from removeById, for example an id with no row, becomes FAIL_OPTION;
        // success returns a default CommonResult.
        boolean result = baseService.removeById(id);
        if (!result) {
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, null);
        }
        return new CommonResult<>();
    }



    /**根据id集合批量删除
     * @param ids 实体集合
     * @return CommonResult<String>
     */
    @DeleteMapping("/")
    @ApiOperation("根据id集合批量删除")
    public CommonResult<String> deleteByIds(@ApiParam(name = "ids", value = "实体集合")
                                            @RequestParam String... ids) {
        // The ids come from repeated or comma-separated request parameters. A failed removal here
        // is reported as a false flag with a message rather than through the error enum.
        boolean result = baseService.removeByIds(Arrays.asList(ids));
        if (!result) {
            return new CommonResult<>(false,"操作失败", null);
        }
        return new CommonResult<>(true,"操作成功", null);
    }



    /**获取DW资源目录下拉树
     * @param entity 获取DW资源目录下拉树
     * @return CommonResult<String>
     */
    @PostMapping(value = "/getTree")
    @ApiOperation(value = "获取DW资源目录下拉树")
    @PowerLogInfo(logType = LogType.BIZ, operaionType = OperationType.QUERY, description="获取DW资源目录下拉树")
    public CommonResult<String> getTree(@ApiParam(name = "model", value = "获取DW资源目录下拉树")
                                                     @RequestBody BizDwCatalogs entity){
        // The filter entity is logged as JSON before the tree is built.
        log.info("获取DW资源目录下拉树请求参数:{}", JSON.toJSONString(entity));
        // The entity acts as the filter for getTree, and the resulting node list is returned as
        // the success payload.
        List<BizDwCatalogs> list = baseService.getTree(entity);
        return CommonResult.success(list,null);
    }


    /**批量修改排序号
     * @param params 排序参数：Key：ID，Value：排序号
     * @return CommonResult<String>
     */
    @RequestMapping(value = "updateSequence", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "批量修改排序号", notes = "批量修改排序号")
    public CommonResult<String> updateSequence(
            @ApiParam(name = "params", value = "排序参数：Key：ID，Value：排序号") @RequestBody HashMap<String, Integer> params)
            throws Exception {
        // Keys are node ids and values their new sort numbers, so {"a":1,"b":2} puts a before b.
        // An empty map skips the service call but still reports success.
        if (!params.isEmpty())
        {
           baseService.updateSequence(params);
        }
        return new CommonResult<>(true, "操作成功", null);
    }

    /** 分页查询结果
     * @param queryFilter 分页查询信息
     * @return PageList<BizDwCatalogs>
     */
    @PostMapping(value = "/query", produces="application/json; charset=utf-8")
    @ApiOperation(value = "分页查询结果")
    public PageList<BizDwCatalogs> query(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<BizDwCatalogs> queryFilter)
    {

        //数据过滤
        List<String> currentAndChildOrgIds = baseContext.getCurrentAndChildOrgIds();
        // The organisation restriction is added to whatever filters the caller sent, so every page
        // holds only rows whose create_company_id_ is in the current organisation or one of its
        // descendants.
        queryFilter.addFilter("create_company_id_",currentAndChildOrgIds, QueryOP.IN);

        return baseService.query(queryFilter);
    }

    /**移动目录
     * @apiNote 移动目录
     * @param id 要移动的节点ID
     * @param parentId 目录树ID
     * @return CommonResult<String>
     */
    @RequestMapping(value = "moveTree", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "移动目录", httpMethod = "POST", notes = "移动目录")
    public CommonResult<String> moveDictionaries(
            @ApiParam(name = "id", value = "要移动的节点ID") @RequestParam String id,
            @ApiParam(name = "parentId", value = "目录树ID") @RequestParam String parentId
    ) throws Exception {
        // Any exception from moveTree propagates out of the handler, so the "移动成功" message is
        // returned only when the move completes without throwing.
        dwCatalogsManager.moveTree(id,parentId);
        return new CommonResult<>(true, "移动成功");
    }

}
