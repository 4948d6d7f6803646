package com.alrania.dataShare.algorithm.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmResultItem;

/**
 * <p>
 * 依赖关系中间结果表 服务类
 * </p>
 *
 */
public interface BizAlgorithmResultItemManager extends BaseManager<BizAlgorithmResultItem> {

}
