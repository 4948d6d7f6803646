package com.alrania.dataShare.scheduler.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.scheduler.manager.BizSchedulerJobLogManager;
import com.alrania.dataShare.scheduler.model.BizSchedulerJobLog;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre> 
 * 描述：定时任务作业--执行日志表信息 控制器类
 * </pre>
 */
@RestController
@RequestMapping("/biz/scheduler/schedulerJobLog/v1/")
@Api(tags ={"定时任务作业--执行日志表信息"})
@ApiGroup(group = "group_biz_dataShare")
public class BizSchedulerJobLogController extends BaseController <BizSchedulerJobLogManager,BizSchedulerJobLog> {

}
