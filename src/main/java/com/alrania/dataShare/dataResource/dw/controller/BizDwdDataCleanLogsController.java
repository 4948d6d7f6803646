package com.alrania.dataShare.dataResource.dw.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataResource.dw.manager.BizDwdDataCleanLogsManager;
import com.alrania.dataShare.dataResource.dw.model.BizDwdDataCleanLogs;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据清洗治理每次日志记录表 控制器
 */
@RestController
@Api(tags = "数据资产--数据清洗治理每次日志记录表")
@RequestMapping("/biz/dwddata/cleanlogs/v1/")
@ApiGroup(group = "group_biz_dataShare")
public class BizDwdDataCleanLogsController extends BaseController<BizDwdDataCleanLogsManager, BizDwdDataCleanLogs> {
}
