/*
 * REST endpoints for registering, checking, publishing, withdrawing, editing, deleting and
 * browsing shared API configurations. Each handler passes its input straight to baseService,
 * inherited from BaseController, and only shapes the reply. A true boolean from the manager
 * becomes a success CommonResult with a fixed message, and false becomes FAIL_OPTION. The page
 * queries return the PageList unwrapped. The detail lookups always wrap the result as success.
 */
package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
import com.alrania.dataShare.dataShare.manager.BizShareApiManager;
import com.alrania.dataShare.dataShare.model.BizShareApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.sql.SQLException;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据资源--接口共享信息 前端控制器
 *
 */
@RestController
@RequestMapping("/biz/dataShare/shareApi/v1/")
@Api(tags = {"数据资源--接口共享信息"})
@ApiGroup(group = {"group_biz_dataShare"})
public class BizShareApiController extends BaseController<BizShareApiManager, BizShareApi> {
    // The body is checked against the AddGroup constraints before the manager runs. Any exception
    // from the manager propagates out, since the method declares throws Exception.
    @ApiOperation(value = "注册接口配置")
    @PostMapping("register")
    public CommonResult<String> register(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) BizShareApi shareApi) throws Exception {
        boolean status = baseService.register(shareApi);
        return status ? CommonResult.success(null, "注册接口配置成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
    }

    // A true result is reported as the code being usable. False gives FAIL_OPTION with no detail
    // on why the code was rejected.
    @ApiOperation(value = "验证重复编码")
    @PostMapping("checkApiCode")
    public CommonResult<String> checkApiCode(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) BizShareApi shareApi) throws SQLException {
        boolean status = baseService.checkApiCode(shareApi);
        return status ? CommonResult.success(null, "编码可以使用") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
    }

    // The id is a required query parameter, so Spring rejects a request without it before the
    // manager is called.
    @ApiOperation(value = "发布接口")
    @PutMapping("publish")
    public CommonResult<String> publish(@RequestParam String id) {
        boolean status = baseService.publish(id);
        return status ? CommonResult.success(null, "发布成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
    }

    // Same shape as publish: a required id and the same true/false mapping, but it calls the
    // manager's soldOut.
    @ApiOperation(value = "下架接口")
    @PutMapping("soldOut")
    public CommonResult<String> soldOut(@RequestParam String id) {
        boolean status = baseService.soldOut(id);
        return status ? CommonResult.success(null, "下架成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
    }

    // The body passes the same AddGroup checks as register, so a configuration can be tested here
    // before it is registered.
    @ApiOperation(value = "验证SQL语句的可用性")
    @PostMapping("checkSqlValidity")
    public CommonResult<String> checkSqlValidity(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) BizShareApi shareApi) throws SQLException {
        boolean status = baseService.checkSqlValidity(shareApi);
        return status ? CommonResult.success(null, "sql验证成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
    }

    // Same body and validation as checkSqlValidity, and even the same success message; only the
    // manager method differs.
    @ApiOperation(value = "验证重复接口")
    @PostMapping("checkApiValidity")
    public CommonResult<String> checkApiValidity(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) BizShareApi shareApi) throws SQLException {
        boolean status = baseService.checkApiValidity(shareApi);
        return status ? CommonResult.success(null, "sql验证成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
    }

    // Deletion takes the id as a required query parameter, not as a path variable.
    @ApiOperation(value = "删除接口配置")
    @DeleteMapping("unregister")
    public CommonResult<String> unregister(@RequestParam("id") String id) {
        boolean status = baseService.unregister(id);
        return status ? CommonResult.success(null, "删除接口配置成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
    }

    // Validated with UpdateGroup instead of AddGroup, so the update rules apply to the body rather
    // than the creation rules.
    @ApiOperation(value = "修改接口配置")
    @PutMapping("updateServiceApi")
    public CommonResult<String> updateServiceApi(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({UpdateGroup.class}) BizShareApi shareApi) {
        boolean status = baseService.updateServiceApi(shareApi);
        return status ? CommonResult.success(null, "修改接口配置成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
    }

    // Returns the manager's PageList directly, not wrapped in CommonResult, so this response has a
    // different shape from the boolean endpoints.
    @ApiOperation(value = "查询接口配置")
    @PostMapping("/queryApi")
    public PageList<BizShareApi> queryApi(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<BizShareApi> queryFilter) {
        return baseService.queryApi(queryFilter);
    }

    // Always answers with success. If the manager returns null, the data field is simply null.
    @ApiOperation(value = "查看接口详情")
    @GetMapping("getInfo/{id}")
    public CommonResult<BizShareApi> getInfo(@PathVariable("id") String id) {
        BizShareApi shareApi = baseService.getInfo(id);
        return CommonResult.success(shareApi, "获取成功");
    }

    // Same reply shape as getInfo, but the manager call may throw IOException, which propagates
    // out of the handler.
    @ApiOperation(value = "浏览接口文档")
    @GetMapping("viewApiDocument/{id}")
    public CommonResult<BizShareApi> viewApiDocument(@PathVariable("id") String id) throws IOException {
        BizShareApi shareApi = baseService.viewApiDocument(id);
        return CommonResult.success(shareApi, "获取成功");
    }

    // 授权查询-通过目录分页查询接口
    @PostMapping("queryPageByCatalog")
    @ApiOperation(value = "授权查询-通过目录分页查询接口")
    public PageList<BizShareApi> queryPageByCatalog(@RequestBody QueryFilter<BizShareApi> queryFilter, @RequestParam("catalogId") String catalogId, @RequestParam("consumerId") String consumerId) {
        // catalogId and consumerId are required query parameters, and the paging filter comes in
        // the body. The result is returned unwrapped, like queryApi.
        return baseService.queryPageByCatalog(queryFilter, catalogId, consumerId);
    }

}
