/*
 * Exposes one POST endpoint that starts the summary of daily ODS collection volumes, handing the
 * work to baseService and returning a fixed message.
 */
package com.alrania.dataShare.dataResource.ods.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataResource.ods.manager.BizSchedulerCollectDayManager;
import com.alrania.dataShare.dataResource.ods.model.BizSchedulerCollectDay;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * ODS数据采集每日数据采集量汇总统计记录表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/scheduler/collect/day/v1/")
@Api(tags = "数据资源--ODS数据采集每日数据采集量汇总统计记录表")
@ApiGroup(group = "group_biz_dataShare")
public class BizSchedulerCollectDayController  extends BaseController<BizSchedulerCollectDayManager, BizSchedulerCollectDay> {


    @PostMapping("/calcSchedulerCollectDay")
    @ApiOperation(value = "数据采集每日数据采集量汇总统计记录表（每日采集量统计）")
    public CommonResult<String> calcSchedulerCollectDay() throws Exception {

        // The call takes no arguments, so which day and which data are summed is decided inside
        // the service. The message is returned whenever no exception is thrown.
        baseService.calcSchedulerCollectDay();
        return new CommonResult(true, "提供方每日推送量统计记录表");
    }

}
