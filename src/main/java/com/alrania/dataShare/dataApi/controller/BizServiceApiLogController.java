package com.alrania.dataShare.dataApi.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataApi.manager.BizServiceApiLogManager;
import com.alrania.dataShare.dataApi.model.BizServiceApiLog;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 数据服务接口调用日志 控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/log/serviceApiLog/v1/")
@Api(tags = "数据资产-数据服务接口调用日志")
@ApiGroup(group = "group_biz_dataShare")
public class BizServiceApiLogController extends BaseController<BizServiceApiLogManager, BizServiceApiLog> {

}
