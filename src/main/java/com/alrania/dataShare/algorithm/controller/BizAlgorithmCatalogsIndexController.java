/*
 * Exposes POST endpoints for feature-indicator records: saving one, checking whether an indicator
 * code is already taken, and switching the enabled flag of several records at once. Each endpoint
 * passes its request values to the inherited baseService manager and wraps the outcome in a
 * CommonResult. Failures come back as exceptions, thrown either by the manager or, for a taken
 * code, by the controller itself.
 */
package com.alrania.dataShare.algorithm.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.exception.ApplicationException;
import com.alrania.base.model.CommonResult;
import com.alrania.base.valid.AddGroup;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmCatalogsIndexManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmCatalogsIndex;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 算法推理管理-----特征指标管理表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/algorithm/catalogsIndex/v1/")
@Api(tags = "算法推理管理-----特征指标管理表 ")
@ApiGroup(group = "group_biz_dataShare")
public class BizAlgorithmCatalogsIndexController extends BaseController<BizAlgorithmCatalogsIndexManager, BizAlgorithmCatalogsIndex> {

    /**
     * 保存(添加修改)
     *
     * @return
     */
    @PostMapping("/saveAlgorithmCatalogsIndex")
    @ApiOperation(value = "保存特征指标管理的接口")
    public CommonResult<String> saveAlgorithmCatalogsIndex(
            @ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) BizAlgorithmCatalogsIndex t) throws Exception {
        // The body has already passed the AddGroup validation group before this call. Per the
        // method's own doc, this single call covers both adding and changing a record, and any
        // exception it throws means the success result is never returned.
        baseService.saveAlgorithmCatalogsIndex(t);
        return new CommonResult(true, "添加成功");
    }

    @PostMapping("/queryExistsByCode")
    @ApiOperation(value = "查询特征指标编码是否存在")
    public CommonResult<String> queryBySysCodeCount(
            @ApiParam(name = "code", value = "编码") @RequestParam String code,
            @ApiParam(name = "id", value = "id") @RequestParam String id) throws Exception {
        // Both code and id are required query parameters and reach the manager unchanged. A count
        // of 1 or more means the code is in use, so the request fails with an ApplicationException
        // and returns no result. A count of 0 falls through to the "can be used" message.
        Integer count = baseService.queryBySysCodeCount(code, id);
        if (count > 0) {
            throw new ApplicationException("编码已经存在");
        }
        return new CommonResult(true, "编码可以使用");
    }

    /**
     * The class prefix ends in a slash, so this unslashed path still resolves to
     * .../v1/updateFlag. The explicit produces value returns the Chinese message as UTF-8 JSON.
     */
    @RequestMapping(value = "updateFlag", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "批量修改启用禁用状态", httpMethod = "POST", notes = "批量修改启用禁用状态")
    public CommonResult<String> updateFlag(@ApiParam(name = "ids", value = "Id集合，以,隔开") @RequestParam String ids,
                                           @ApiParam(name = "flag", value = "有效标志（0：无效  1：有效）") @RequestParam Integer flag) throws Exception {
        // ids stays one comma-separated string, for example "a1,b2,c3", and any splitting happens
        // in the manager. flag is not range-checked here, so values other than 0 and 1 reach the
        // manager as given.
        baseService.updateFlag(ids, flag);
        return new CommonResult(true, "状态修改成功");
    }

}
