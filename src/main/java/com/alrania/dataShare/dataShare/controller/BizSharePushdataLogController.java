package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataShare.manager.BizSharePushdataLogManager;
import com.alrania.dataShare.dataShare.model.BizSharePushdataLog;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：数据共享管理---每次向共享库中推送记录日志表（每次推送日志） 控制器类
 * </pre>
 */
@Api(tags = "数据共享管理---每次向共享库中推送记录日志表（每次推送日志）")
@RestController
@RequestMapping("/biz/dataShare/sharePushdataLog/v1/")
@ApiGroup(group = "group_biz_dataShare")
public class BizSharePushdataLogController extends BaseController<BizSharePushdataLogManager, BizSharePushdataLog> {
}
