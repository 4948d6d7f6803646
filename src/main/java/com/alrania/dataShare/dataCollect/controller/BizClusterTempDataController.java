/*
 * Serves the generic BaseController endpoints for BizClusterTempData records, the temporary data
 * used by collection tasks, and adds no handlers.
 */
package com.alrania.dataShare.dataCollect.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataCollect.manager.BizClusterTempDataManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTempData;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The path says clusterDataLog, but the managed entity is BizClusterTempData; log records are
 * served by BizClusterTempDataLogController under /biz/clusterTemp/dataLog/v1/.
 */
@RestController
@RequestMapping("/biz/dataCollect/clusterDataLog/v1/")
@ApiGroup(group = "group_biz_dataShare")
@Api(tags = "数据汇聚-数据采集临时表（用于采集任务）")
public class BizClusterTempDataController extends BaseController<BizClusterTempDataManager, BizClusterTempData> {
}
