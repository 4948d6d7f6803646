/*
 * Exposes REST endpoints under /biz/app/catalogs/v1/ for a tree of app-layer catalog entries. Each
 * endpoint hands its work to the inherited baseService, a BizAppCatalogsManager, and wraps the
 * outcome in a CommonResult or PageList. Create and update use tree-aware manager calls, while the
 * two delete endpoints use the generic removeById and removeByIds. Paged queries are limited to
 * the caller's organisation and its child organisations, taken from BaseContext. Sort order is
 * changed in bulk through updateSequence, and nodes are moved to a new parent through moveTree.
 */
package com.alrania.dataShare.dataResource.app.controller;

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
import com.alrania.dataShare.dataResource.app.manager.BizAppCatalogsManager;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogs;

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
 * 数据应用层表--APP层资源目录 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/app/catalogs/v1/")
@Api(tags = "数据应用层表--APP层资源目录")
@ApiGroup(group = {"group_biz_dataShare"})
public class BizAppCatalogsController extends BaseController<BizAppCatalogsManager, BizAppCatalogs> {

    private static final Logger log = LoggerFactory.getLogger(BizAppCatalogsController.class);


    // Supplies the organisation ids that the query endpoint uses to filter rows.
    @Autowired
    private BaseContext baseContext;

    @Override
    @PostMapping("/")
    @ApiOperation("添加实体的接口")
    public CommonResult<String> create(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) BizAppCatalogs t) {
        // The isDele flag is set to "0" before insertion so that the inserted row carries it.
        t.setIsDele("0");
        String id = baseService.insertTree(t);
        // When the client sends no sn, the next sequence value is fetched and written with a
        // second update, because insertTree has already stored the row without it.
        if (t.getSn() == null) {
            t.setSn(baseService.getNextSequence(null));
            baseService.updateById(t);
        }
        // Success depends only on insertTree returning a non-blank id; the result of the later sn
        // update is not checked.
        if (StringUtils.isNotBlank(id)) {
            return new CommonResult<>(true, "添加目录成功");
        } else {
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, null);
        }
    }

    @Override
    @PutMapping("/")
    @ApiOperation("更新实体")
    public CommonResult<String> updateById(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({UpdateGroup.class}) BizAppCatalogs t) {
        // The stored name is read before updateTree so it can receive the old name; an unknown id
        // makes byId null and is reported as a failure.
        BizAppCatalogs byId = baseService.getById(t.getId());
        if (byId == null) {
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, null);
        }
        baseService.updateTree(t, byId.getName());
        return new CommonResult<>(true, "更新目录成功");
    }

    @DeleteMapping("/{id}")
    @ApiOperation("根据id删除")
    public CommonResult<String> deleteById(@ApiParam(name = "id", value = "实体id") @PathVariable String id) {
        // A false result from removeByIds leads to FAIL_OPTION, while success returns a
        // CommonResult built with no arguments.
        boolean result = baseService.removeById(id);
        if (!result) {
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, null);
        }
        return new CommonResult<>();
    }

    @DeleteMapping("/")
    @ApiOperation("根据id集合批量删除")
    public CommonResult<String> deleteByIds(@ApiParam(name = "ids", value = "实体集合") @RequestParam String... ids) {
        // Spring binds the ids parameter from repeated or comma-separated request values. A false
        // result gives a plain failure message rather than an error enum.
        boolean result = baseService.removeByIds(Arrays.asList(ids));
        if (!result) {
            return new CommonResult<>(false, "操作失败", null);
        } else {
            return new CommonResult<>(true, "操作成功", null);
        }
    }

    @PostMapping("/getTree")
    @ApiOperation(value = "获取DW资源目录下拉树")
    @PowerLogInfo(logType = LogType.BIZ, operaionType = OperationType.QUERY, description = "获取DW资源目录下拉树")
    public CommonResult<String> getTree(@ApiParam(name = "model", value = "获取DW资源目录下拉树") @RequestBody BizAppCatalogs entity) {
        // The request body is logged as JSON before the lookup, and the list returned by getTree
        // is passed straight to CommonResult.success.
        log.info("获取DW资源目录下拉树请求参数:{}", JSON.toJSONString(entity));
        List<BizAppCatalogs> list = baseService.getTree(entity);
        return CommonResult.success(list, null);
    }

    @RequestMapping(value = "updateSequence", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "批量修改排序号", notes = "批量修改排序号")
    public CommonResult<String> updateSequence(@ApiParam(name = "params", value = "排序参数：Key：ID，Value：排序号") @RequestBody HashMap<String, Integer> params) throws Exception {
        // Each key is a catalog id and each value is its new sort number, for example
        // {"a":1,"b":2}. An empty map skips the manager call but still reports success.
        if (!params.isEmpty()) {
            baseService.updateSequence(params);
        }
        return new CommonResult<>(true, "操作成功", null);
    }

    @PostMapping(value = "/query", produces = "application/json; charset=utf-8")
    @ApiOperation("分页查询结果")
    public PageList<BizAppCatalogs> query(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<BizAppCatalogs> queryFilter) {
        // Adds an IN filter on create_company_id_ to whatever filters the client sent, so only
        // rows created by the current organisation or its child organisations come back.
        List<String> currentAndChildOrgIds = baseContext.getCurrentAndChildOrgIds();
        queryFilter.addFilter("create_company_id_", currentAndChildOrgIds, QueryOP.IN);
        return baseService.query(queryFilter);
    }

    @RequestMapping(value = "moveTree", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "移动目录", httpMethod = "POST", notes = "移动目录")
    public CommonResult<String> moveDictionaries(@ApiParam(name = "id", value = "要移动的节点ID") @RequestParam String id, @ApiParam(name = "parentId", value = "目录树ID") @RequestParam String parentId) throws Exception {
        // Any exception from moveTree propagates out of the method, because it is declared with
        // throws Exception. The success message is returned only when the move finishes normally.
        baseService.moveTree(id, parentId);
        return new CommonResult<>(true, "移动成功");

    }


}
