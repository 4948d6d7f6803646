package com.alrania.dataShare.dataResource.ods.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataResource.ods.manager.BizSchedulerCollectTimesManager;
import com.alrania.dataShare.dataResource.ods.model.BizSchedulerCollectTimes;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据资源--ODS数据每次采集量明细记录表
 *
 */
@RestController // 使用Spring MVC框架的控制器。并且给每个方法返回对象都加上@ResponseBody注解，让返回对象按照设置自动转化为json
@RequestMapping("/biz/scheduler/collect/times/v1/")
@Api(tags = "数据资源--ODS数据每次采集量明细记录表")
@ApiGroup(group = "group_biz_dataShare")
public class BizSchedulerCollectTimesController extends BaseController<BizSchedulerCollectTimesManager, BizSchedulerCollectTimes> {



}
