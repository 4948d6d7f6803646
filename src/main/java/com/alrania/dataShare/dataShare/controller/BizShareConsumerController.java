/*
 * Exposes the share-consumer REST endpoints and passes every request straight to the inherited
 * baseService, a BizShareConsumerManager, so validation, persistence and token logic all live
 * there. Write-style methods turn the manager's boolean into a CommonResult: true becomes a
 * success, false a FAIL_OPTION error. The six authorization queries pass the QueryFilter body and
 * the tableId/resourceId parameters through unchanged and return the manager's PageList without a
 * CommonResult envelope. Endpoints that declare checked exceptions let them propagate.
 */
package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.dataShare.dto.ConsumerAuthDto;
import com.alrania.dataShare.dataShare.manager.BizShareConsumerManager;
import com.alrania.dataShare.dataShare.model.BizShareConsumer;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：数据共享管理-消费者 控制器类
 * </pre>
 */
@Api(tags = "数据资产--共享需求方")
@RestController
@RequestMapping("/biz/dataShare/shareConsumer/v1/")
@ApiGroup(group = "group_biz_dataShare")
public class BizShareConsumerController extends BaseController<BizShareConsumerManager, BizShareConsumer> {

    @ApiOperation("注册第三方消费者")
    @PostMapping("registerShareConsumer")
    public CommonResult<String> registerShareConsumer (@RequestBody BizShareConsumer shareConsumer) throws Exception {
        // registerShareConsumer reports the outcome as a boolean, and any exception it throws
        // propagates because this method declares throws Exception.
        boolean status=baseService.registerShareConsumer(shareConsumer);
        // On success the payload is null and only the message is set, while false yields the
        // generic FAIL_OPTION error with no custom message.
        return status==true? CommonResult.success(null,"注册第三方消费者成功"):new CommonResult<>(ResponseErrorEnums.FAIL_OPTION);
    }

    @DeleteMapping("/{id}")
    @ApiOperation(value = "根据id删除")
    public CommonResult<String> deleteById(@ApiParam(name = "id", value = "实体id") @PathVariable String id) {
        // Delegates to removeConsumer rather than the inherited delete, so whatever
        // consumer-specific handling the manager does runs here; false maps to FAIL_OPTION with a
        // delete-failure message, true to a default CommonResult.
        boolean result=baseService.removeConsumer(id);
        if(!result){
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION,"删除实体失败");
        }
        return new CommonResult<>();
    }

    @ApiOperation("查看需求方详情")
    @PostMapping("/getInfoById")
    public CommonResult<BizShareConsumer> getInfoById(@RequestParam String id) {
        // Whatever getInfoById returns, including null, is sent back as a success, so callers read
        // absence from the payload rather than from the status.
        BizShareConsumer consumer = baseService.getInfoById(id);
        return CommonResult.success(consumer, "获取成功");
    }

    @ApiOperation("第三方消费者获取token")
    @PostMapping("getToken")
    public CommonResult<String> shareConsumerLogin(@RequestParam String accessKey, @RequestParam String hashSecretKey) throws IOException {
        // accessKey and hashSecretKey are both required request parameters and are passed
        // unchanged; the token string is wrapped as a success, and an IOException from the manager
        // propagates.
        String token = baseService.getToken(accessKey, hashSecretKey);
        return CommonResult.success(token, "获取token成功");
    }

    @PutMapping("updateInfo")
    @ApiOperation("修改消费者")
    public CommonResult<String> updateInfo(@RequestBody BizShareConsumer consumer) throws Exception {
        boolean result=baseService.updateInfo(consumer);
        if(!result){
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION,"更新实体失败");
        }
        return new CommonResult<>();
    }

    @PostMapping("checkDataUserIsExist")
    @ApiOperation("验证数据库用户是否存在")
    public CommonResult<String> checkDataUserIsExist(@RequestParam(value = "dbAlias") String dbAlias, @RequestParam(value = "user") String user) throws Exception {
        // A false result means the account already exists and must not be created, while true
        // means it is free; both outcomes use the three-argument CommonResult constructor with an
        // empty data string and the boolean as the state flag.
        boolean result = baseService.checkDataUserIsExist(dbAlias, user);
        if (!result){
            return new CommonResult<>(false,"用户已经存在不可以创建！","");
        }else {
            return new CommonResult<>(true,"验证成功，用户可以创建！","");
        }
    }

    @PostMapping("queryUnAuthByTable")
    @ApiOperation("未授权-查询未开通表权限的需求方")
    public PageList<BizShareConsumer> queryUnAuthByTable(@RequestBody QueryFilter<BizShareConsumer> queryFilter,@RequestParam("tableId") String tableId) {
        return baseService.queryUnAuthByTable(queryFilter,tableId);
    }

    @PostMapping("queryUnAuthByApi")
    @ApiOperation("未授权-查询未开通接口权限的需求方")
    public PageList<BizShareConsumer>queryUnAuthByApi(@RequestBody QueryFilter<BizShareConsumer> queryFilter, @RequestParam("tableId") String tableId,@RequestParam("resourceId") String resourceId) {
        // tableId and resourceId are both required, and how they combine is left to the manager.
        return baseService.queryUnAuthByApi(queryFilter,tableId,resourceId);
    }

    @PostMapping("queryUnAuthByFiles")
    @ApiOperation("未授权-查询未开通文件权限的需求方")
    public PageList<BizShareConsumer>queryUnAuthByFiles(@RequestBody QueryFilter<BizShareConsumer> queryFilter, @RequestParam("tableId") String tableId,@RequestParam("resourceId") String resourceId) {
        return baseService.queryUnAuthByFiles(queryFilter,tableId,resourceId);
    }

    @PostMapping("queryAuthByTable")
    @ApiOperation("已授权-查询已开通表权限的需求方")
    public PageList<ConsumerAuthDto> queryAuthByTable(@RequestBody QueryFilter<BizShareConsumer> queryFilter,@RequestParam("tableId") String tableId) {
        // Authorized queries return ConsumerAuthDto rows instead of BizShareConsumer entities,
        // although the incoming filter is still typed on BizShareConsumer.
        return baseService.queryAuthByTable(queryFilter,tableId);
    }

    @PostMapping("queryAuthByApi")
    @ApiOperation("已授权-查询已开通接口权限的需求方")
    public PageList<ConsumerAuthDto>queryAuthByApi(@RequestBody QueryFilter<BizShareConsumer> queryFilter, @RequestParam("tableId") String tableId,@RequestParam("resourceId") String resourceId) {
        return baseService.queryAuthByApi(queryFilter,tableId,resourceId);
    }

    @PostMapping("queryAuthByFiles")
    @ApiOperation("已授权-查询已开通文件权限的需求方")
    public PageList<ConsumerAuthDto>queryAuthByFiles(@RequestBody QueryFilter<BizShareConsumer> queryFilter, @RequestParam("tableId") String tableId,@RequestParam("resourceId") String resourceId) {
        return baseService.queryAuthByFiles(queryFilter,tableId,resourceId);
    }
}
