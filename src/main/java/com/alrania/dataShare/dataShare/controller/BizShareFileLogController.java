package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataShare.manager.BizShareFileLogManager;
import com.alrania.dataShare.dataShare.model.BizShareFileLog;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：数据共享管理--离线文件共享下载日志 控制器类
 * </pre>
 */
@Api(tags = "数据共享管理--离线文件共享下载日志")
@RestController
@RequestMapping("/biz/dataShare/shareFileLog/v1/")
@ApiGroup(group = "group_biz_dataShare")
public class BizShareFileLogController extends BaseController<BizShareFileLogManager, BizShareFileLog> {
}
