/*
 * Accepts a list of indicator-value result associations and stores them in one batch through the
 * inherited baseService manager, reporting success in a CommonResult.
 */
package com.alrania.dataShare.algorithm.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.base.valid.AddGroup;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmResultItemManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmResultItem;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 算法推理管理----指标值结果关联配置 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/algorithm/resultItem/v1/")
@Api(tags = "算法推理管理----指标值结果关联配置")
@ApiGroup(group = "group_biz_dataShare")
public class BizAlgorithmResultItemController extends BaseController<BizAlgorithmResultItemManager, BizAlgorithmResultItem> {

    /**
     * Unlike the other save endpoints, this one declares no checked exceptions, so a failing batch
     * call can surface only as an unchecked exception.
     */
    @PostMapping("/saveAlgorithmResultItemBatch")
    @ApiOperation(value = "批量保存指标值结果关联配置")
    public CommonResult<String> saveAlgorithmResultItemBatch(
            @ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) List<BizAlgorithmResultItem> list) {
        // The whole list goes to saveOrUpdateBatch in a single call. The success result on the
        // next line is reached only if that call returns without throwing.
        baseService.saveOrUpdateBatch(list);
        return new CommonResult(true, "保存成功");
    }


}
