/*
 * Exposes REST endpoints for the ODS resource catalog tree: create, update, delete, tree fetch,
 * reordering, paged query and moving a node. Each endpoint checks or adjusts the request and hands
 * the work to BizOdsCatalogsManager, mostly through the inherited baseService. Only the paged
 * query reads shared context, limiting rows to the caller's organization and its child
 * organizations. Failed deletes and failed creates are reported in the CommonResult body rather
 * than as thrown errors.
 */
package com.alrania.dataShare.dataResource.ods.controller;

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
import com.alrania.dataShare.dataResource.ods.manager.BizOdsCatalogsManager;
import com.alrania.dataShare.dataResource.ods.model.BizOdsCatalogs;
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

/**
 * <p>
 * ODS资源目录 前端控制器
 * </p>
 */
@RestController
@Api(tags = {"数据资源---ODS资源目录"})
@RequestMapping("/biz/dataResource/odsCatalogs/v1/")
@ApiGroup(group = "group_biz_dataShare")
public class BizOdsCatalogsController extends BaseController<BizOdsCatalogsManager, BizOdsCatalogs> {
    private static final Logger log = LoggerFactory.getLogger(BizOdsCatalogsController.class);
    // Source of the current organization and its descendant organization ids, used only by query.
    @Autowired
    private BaseContext baseContext;

    // Used only by moveDictionaries; every other endpoint goes through the inherited baseService.
    @Autowired
    private BizOdsCatalogsManager odsCatalogsManager;

    @Autowired
    private SysTypeManager sysTypeManager;

    @PostMapping("/")
    @ApiOperation(value = "添加实体的接口")
    @Override
    public CommonResult<String> create(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) BizOdsCatalogs t) {
        // Stays blank unless insertTree returns an id, so a blank value after the insert means the
        // insert failed.
        String id = "";
        // Marks every new node as not deleted, whatever the client sent in isDele.
        t.setIsDele("0");
        // A client-supplied sn is kept; a sequence number is fetched only when sn is missing.
        if (t.getSn() == null) {
            // 设置排序号
            t.setSn(baseService.getNextSequence(null));
        }
        id = baseService.insertTree(t);
        if (!StringUtils.isNotBlank(id)) {
            // A blank id returned by insertTree becomes a FAIL_OPTION result.
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, null);
        }
        // The success body carries true and a message, not the new node's id.
        return CommonResult.success(true,"添加成功");
    }

    @PutMapping("/")
    @ApiOperation(value = "更新实体")
    @Override
    public CommonResult<String> updateById(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({UpdateGroup.class}) BizOdsCatalogs t) {
        // Loads the stored record first, both to reject unknown ids and to read the name it held
        // before this update.
        BizOdsCatalogs byId = baseService.getById(t.getId());
        if (byId == null) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, null);
        }
        // updateTree receives the incoming entity together with the old stored name, so both the
        // old and the new name are in hand.
        baseService.updateTree(t,byId.getName());
        return new CommonResult( true,"更新分类成功");
    }

    @DeleteMapping("/{id}")
    @ApiOperation(value = "根据id删除")
    public CommonResult<String> deleteById(@ApiParam(name = "id", value = "实体id") @PathVariable String id) {
        // A false result from removeById is reported as FAIL_OPTION rather than thrown.
        boolean result =  baseService.removeById(id);
        if (!result) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, null);
        }
        // An empty CommonResult signals success for a single delete.
        return new CommonResult();
    }

    @DeleteMapping("/")
    @ApiOperation(value = "根据id集合批量删除")
    public CommonResult<String> deleteByIds(@ApiParam(name = "ids", value = "实体集合") @RequestParam String... ids) {
        // Spring binds repeated or comma-separated ids, so ids=a,b becomes ["a","b"] before
        // removeByIds runs in one call.
        boolean result =  baseService.removeByIds(Arrays.asList(ids));
        if(!result){
            return new CommonResult(false,"操作失败",null);
        }
        return new CommonResult(true,"操作成功",null);
    }

    /**
     * 获取ODS资源目录下拉树
     */
    @PostMapping("/getTree")
    @ApiOperation(value = "获取ODS资源目录下拉树")
    @PowerLogInfo(logType = LogType.BIZ, operaionType = OperationType.QUERY, description = "获取ODS资源目录下拉树")
    public CommonResult<String> getTree(@ApiParam(name = "model", value = "获取ODS资源目录下拉树") @RequestBody BizOdsCatalogs entity) {
        // Serializes the filter entity with fastjson for the log before the tree is built.
        log.info("获取ODS资源目录下拉树请求参数:{}", JSON.toJSONString(entity));
        List<BizOdsCatalogs> list = baseService.getTree(entity);
        return CommonResult.success(list,null);
    }

    /**
     * 批量修改排序号
     */
    @ApiOperation(value = "批量修改排序号", notes = "批量修改排序号")
    @RequestMapping(value = "updateSequence", method = {RequestMethod.POST}, produces = "application/json; charset=utf-8")
    public CommonResult<String> updateSequence(@ApiParam(name = "params", value = "排序参数：Key：ID，Value：排序号") @RequestBody HashMap<String, Integer> params) throws Exception {
        // An empty map skips the manager call but still reports success; a body such as
        // {"n1":1,"n2":2} sets node n1 to sn 1 and node n2 to sn 2.
        if(!params.isEmpty()){
            baseService.updateSequence(params);
        }
        return new CommonResult(true,"操作成功",null);
    }

    @Override
    @PostMapping(value = "/query", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "分页查询结果")
    public PageList<BizOdsCatalogs> query(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<BizOdsCatalogs> queryFilter) {
        // For a caller in org A with child org B this yields [A, B].
        List<String> currentAndChildOrgIds = baseContext.getCurrentAndChildOrgIds();
        // Adds create_company_id_ IN [A, B] on top of the client's own filters, so only records
        // created by those organizations are paged.
        queryFilter.addFilter("create_company_id_", currentAndChildOrgIds, QueryOP.IN);
        return baseService.query(queryFilter);
    }

    /**
     * 移动目录
     *
     * @param id       要移动的节点ID
     * @param parentId 目标目录树ID
     */
    @ApiOperation(value = "移动目录", httpMethod = "POST", notes = "移动目录")
    @RequestMapping(value = "moveTree", method = {RequestMethod.POST}, produces = "application/json; charset=utf-8")
    public CommonResult<String> moveDictionaries(@ApiParam(name = "id", value = "要移动的节点ID") @RequestParam String id,
                                                 @ApiParam(name = "parentId", value = "目录树ID") @RequestParam String parentId) throws Exception {
        // Exceptions from moveTree propagate to the caller; the success message is returned only
        // after the move completes.
        odsCatalogsManager.moveTree(id, parentId);
        return new CommonResult(true, "移动成功");
    }
}
