package com.alrania.dataShare.dataResource.app.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataResource.app.manager.BizAppDataCleanLogsManager;
import com.alrania.dataShare.dataResource.app.model.BizAppDataCleanLogs;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 数据应用层表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/bizAppData/cleanLogs/v1/")
@Api(tags = "数据应用层表--APP层数据清洗治理每次日志记录表")
@ApiGroup(group = {"group_biz_dataShare"})
public class BizAppDataCleanLogsController extends BaseController<BizAppDataCleanLogsManager, BizAppDataCleanLogs> {


}
