package com.alrania.dataShare.algorithm.controller;

import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmComputeManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmCompute;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/bizAlgorithmCompute/v1/")
@Deprecated
public class BizAlgorithmComputeController extends BaseController<BizAlgorithmComputeManager, BizAlgorithmCompute> {

}
