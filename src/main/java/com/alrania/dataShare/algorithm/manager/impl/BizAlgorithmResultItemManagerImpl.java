package com.alrania.dataShare.algorithm.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.algorithm.dao.BizAlgorithmResultItemDao;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmResultItemManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmResultItem;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 依赖关系中间结果表 服务实现类
 * </p>
 *
 */
@Service
public class BizAlgorithmResultItemManagerImpl extends BaseManagerImpl<BizAlgorithmResultItemDao, BizAlgorithmResultItem> implements BizAlgorithmResultItemManager {

}
