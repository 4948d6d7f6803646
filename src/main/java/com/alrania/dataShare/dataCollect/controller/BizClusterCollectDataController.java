package com.alrania.dataShare.dataCollect.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.dataCollect.manager.BizClusterCollectDataManager;
import com.alrania.dataShare.dataCollect.model.BizClusterCollectData;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：触发器在触发中间临时表 控制器类 -- 所有提供方共用
 * </pre>
 */
@RestController
@RequestMapping("/biz/dataCollect/clusterCollectData/v1/")
@Api(tags = "数据汇聚-触发器触发临时中间表-所有提供方共用")
@ApiGroup(group = "group_biz_dataShare")
public class BizClusterCollectDataController extends BaseController<BizClusterCollectDataManager, BizClusterCollectData> {

}
