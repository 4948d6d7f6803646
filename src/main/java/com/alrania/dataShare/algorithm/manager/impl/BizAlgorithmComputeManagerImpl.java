/*
 * Reads intermediate computation results, returning every result row stored for one task version.
 */
package com.alrania.dataShare.algorithm.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.algorithm.dao.BizAlgorithmComputeDao;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmComputeManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmCompute;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 中间结果计算表 服务实现类
 * </p>
 *
 */
@Service
public class BizAlgorithmComputeManagerImpl extends BaseManagerImpl<BizAlgorithmComputeDao, BizAlgorithmCompute> implements BizAlgorithmComputeManager {

    @Override
    public List<BizAlgorithmCompute> queryByVersionId(String versionId) {
        // No ordering is applied, so rows come back in database order; an unknown version yields
        // an empty list.
        return list(new LambdaQueryWrapper<BizAlgorithmCompute>().eq(BizAlgorithmCompute::getVersionId, versionId));
    }
}
