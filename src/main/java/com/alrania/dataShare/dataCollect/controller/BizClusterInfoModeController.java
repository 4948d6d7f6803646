package com.alrania.dataShare.dataCollect.controller;

import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoModeManager;
import com.alrania.dataShare.dataCollect.model.BizClusterInfoMode;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：汇聚方模式的提供方表 控制器类
 * </pre>
 */
@RestController
@RequestMapping("/bizClusterInfoMode/v1/")
public class  BizClusterInfoModeController extends BaseController<BizClusterInfoModeManager, BizClusterInfoMode>  {

}
