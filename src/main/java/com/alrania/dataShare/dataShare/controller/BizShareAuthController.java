/*
 * REST endpoints for granting and revoking consumers' access to shared resources and for paging
 * through existing grants. The three write endpoints pass their input to baseService; a false
 * result becomes FAIL_OPTION with null data, and a true result becomes a default CommonResult. The
 * query endpoints take a QueryFilter body plus required query parameters that name the consumer or
 * resource, and return the manager's PageList directly.
 */
package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.dataShare.dto.ApiAuthDto;
import com.alrania.dataShare.dataShare.dto.FilesAuthDto;
import com.alrania.dataShare.dataShare.dto.TableAuthDto;
import com.alrania.dataShare.dataShare.manager.BizShareAuthManager;
import com.alrania.dataShare.dataShare.model.BizShareAuth;
import com.alrania.dataShare.dataShare.vo.ConsumerAuthVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据资产--共享资源授权 前端控制器
 *
 */
@RestController
@RequestMapping("/biz/dateShare/shareAuth/v1/")
@Api(tags = {"数据资产--共享资源授权"})
@ApiGroup(group = {"group_biz_dataShare"})
public class BizShareAuthController extends BaseController<BizShareAuthManager, BizShareAuth> {

    // Grants every authorization in the body list in one manager call. The outcome is one boolean
    // for the whole batch, so the caller gets no per-item result.
    @PostMapping("auth")
    @ApiOperation(value = "开通权限")
    public CommonResult<String> auth(@RequestBody List<BizShareAuth> list) throws Exception {
        boolean result = baseService.auth(list);
        if (!result) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, null);
        }
        return new CommonResult();
    }

    // ids is bound from request parameters, so Spring accepts either repeated ids parameters or
    // one comma-separated value. For example, ids=a,b gives the list [a, b].
    @PostMapping("revokeAuth")
    @ApiOperation(value = "撤销权限")
    public CommonResult<String> revokeAuth(@RequestParam List<String> ids) throws Exception {
        boolean result = baseService.revokeAuth(ids);
        if (!result) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, null);
        }
        return new CommonResult();
    }

    // Same result mapping as auth, but routed to the manager's tableAuth.
    @PostMapping("tableAuth")
    @ApiOperation(value = "开通表查询权限")
    public CommonResult<String> tableAuth(@RequestBody List<BizShareAuth> list) throws Exception {
        boolean result = baseService.tableAuth(list);
        if (!result) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, null);
        }
        return new CommonResult();
    }

    // consumerId and resourceType are both required query parameters, so leaving out either one
    // fails in Spring before the manager runs.
    @PostMapping("queryPageByConsumer")
    @ApiOperation(value = "分页查询-需求方授权")
    public PageList<ConsumerAuthVo> queryPageByConsumer(@RequestBody QueryFilter<BizShareAuth> queryFilter, @RequestParam String consumerId, @RequestParam String resourceType) {
        return baseService.queryPageByConsumer(queryFilter, consumerId, resourceType);
    }

    // Mirror of queryPageByConsumer, keyed by resourceId instead of consumerId, with resourceType
    // still required.
    @PostMapping("queryPageByResource")
    @ApiOperation(value = "分页查询-资源授权")
    public PageList<ConsumerAuthVo> queryPageByResource(@RequestBody QueryFilter<BizShareAuth> queryFilter, @RequestParam String resourceId, @RequestParam String resourceType) {
        return baseService.queryPageByResource(queryFilter, resourceId, resourceType);
    }

    // This and the next two endpoints share one shape, a filter body plus a required consumerId.
    // They differ only in the returned DTO type (tables, APIs, files) and the manager method
    // called.
    @PostMapping("/queryTableAuth")
    @ApiOperation(value = "分页查询-已给需求方授权的表资源")
    public PageList<TableAuthDto> queryTableAuth(@RequestBody QueryFilter<BizShareAuth> queryFilter,
                                                 @RequestParam("consumerId") String consumerId) {

        return baseService.queryTableAuth(queryFilter, consumerId);
    }

    @PostMapping("/queryApiAuth")
    @ApiOperation(value = "分页查询-已给需求方授权的接口资源")
    public PageList<ApiAuthDto> queryApiAuth(@RequestBody QueryFilter<BizShareAuth> queryFilter,
                                             @RequestParam("consumerId") String consumerId) {

        return baseService.queryApiAuth(queryFilter, consumerId);
    }

    @PostMapping("/queryFilesAuth")
    @ApiOperation(value = "分页查询-已给需求方授权的文件资源")
    public PageList<FilesAuthDto> queryFilesAuth(@RequestBody QueryFilter<BizShareAuth> queryFilter,
                                                 @RequestParam("consumerId") String consumerId) {

        return baseService.queryFilesAuth(queryFilter, consumerId);
    }

}
