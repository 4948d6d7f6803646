package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataShare.manager.BizShareMouldManager;
import com.alrania.dataShare.dataShare.model.BizShareMould;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：数据资源--共享资源信息 控制器类
 * </pre>
 */
@Api(tags = "数据资源--共享资源信息")
@RestController
@RequestMapping("/biz/dataShare/shareMould/v1/")
@ApiGroup(group = "group_biz_dataShare")
public class BizShareMouldController extends BaseController<BizShareMouldManager, BizShareMould> {
}
