/*
 * Serves the generic BaseController endpoints for BizClusterTempDataLog records, the per-push
 * detail log, and adds no handlers.
 */
package com.alrania.dataShare.dataCollect.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataCollect.manager.BizClusterTempDataLogManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTempDataLog;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The tag notes that these records apply only to database-table and offline-file imports.
 */
@RestController
@RequestMapping("/biz/clusterTemp/dataLog/v1/")
@Api(tags = "数据汇聚-提供方每次推送明细记录表（仅限于库表、离线文件导入有效）")
@ApiGroup(group = "group_biz_dataShare")
public class BizClusterTempDataLogController extends BaseController<BizClusterTempDataLogManager, BizClusterTempDataLog> {
}
