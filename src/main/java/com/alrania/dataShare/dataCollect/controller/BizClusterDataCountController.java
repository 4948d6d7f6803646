/*
 * Exposes two parameterless POST endpoints that start batch calculations on the inherited manager
 * and return a fixed success message; any exception from the manager propagates out instead of
 * producing a false result.
 */
package com.alrania.dataShare.dataCollect.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataCollect.manager.BizClusterDataCountManager;
import com.alrania.dataShare.dataCollect.model.BizClusterDataCount;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：提供方每日推送量统计记录表 控制器类
 * </pre>
 */
@RestController
@RequestMapping("/biz/dataCollect/clusterDataCount/v1/")
@ApiGroup(group = "group_biz_dataShare")
@Api(tags = "数据汇聚-数据汇聚数据统计表")
public class  BizClusterDataCountController extends BaseController<BizClusterDataCountManager, BizClusterDataCount>  {

	@PostMapping(value = "/calcClusterInfoDataDay")
	@ApiOperation(value = "提供方每日推送量统计记录表（每日提供量统计）")
	public CommonResult<String> calcClusterInfoDataDay() throws Exception {
		// Runs the daily push-volume statistics for providers; the endpoint returns only a
		// message, not the computed counts.
		baseService.calcClusterInfoDataDay();
		return  new CommonResult<>(true,"提供方每日推送量统计记录表");
	}

	@PostMapping(value = "/calcClusterGatherOds")
	@ApiOperation(value = "计算触发器的数据到ODS表，同步完成后删除临时表数据")
	public CommonResult<String> calcClusterGatherOds() throws Exception {
		// Per its operation description, this moves trigger-captured rows into ODS tables and
		// clears the temporary table; the success result is returned only if this call returns
		// without throwing.
		baseService.calcClusterGatherOds();
		return  new CommonResult<>(true,"计算触发器的数据到ODS表成功");
	}

}
