package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataShare.manager.BizShareApiLogManager;
import com.alrania.dataShare.dataShare.model.BizShareApiLog;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据资源--接口共享调用日志 前端控制器
 *
 */
@RestController
@RequestMapping("/biz/dataShare/shareApiLog/v1/")
@Api(tags = {"数据资源--接口共享调用日志"})
@ApiGroup(group = {"group_biz_dataShare"})
public class BizShareApiLogController extends BaseController<BizShareApiLogManager, BizShareApiLog> {

}
