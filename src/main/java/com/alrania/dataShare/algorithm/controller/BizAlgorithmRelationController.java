package com.alrania.dataShare.algorithm.controller;

import com.alrania.base.controller.BaseController;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmRelationManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmRelation;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/bizAlgorithmRelation/v1/")
@Deprecated
public class BizAlgorithmRelationController extends BaseController<BizAlgorithmRelationManager, BizAlgorithmRelation> {

}
