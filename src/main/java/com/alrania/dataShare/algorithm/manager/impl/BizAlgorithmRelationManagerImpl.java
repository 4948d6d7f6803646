/*
 * Reads indicator dependency rows, either all rows of one task version or all rows whose current
 * indicator matches a given id.
 */
package com.alrania.dataShare.algorithm.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.algorithm.dao.BizAlgorithmRelationDao;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmRelationManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmRelation;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 指标依赖关系表 服务实现类
 * </p>
 *
 */
@Service
public class BizAlgorithmRelationManagerImpl extends BaseManagerImpl<BizAlgorithmRelationDao, BizAlgorithmRelation> implements BizAlgorithmRelationManager {

    @Override
    public List<BizAlgorithmRelation> queryByVersionId(String versionId) {
        // Unordered; an unknown version gives an empty list.
        return list(new LambdaQueryWrapper<BizAlgorithmRelation>().eq(BizAlgorithmRelation::getVersionId, versionId));
    }

    @Override
    public List<BizAlgorithmRelation> queryByCurrentIndexId(String currentIndexId) {
        // Filters on currentIndexId only, across all versions, so an indicator used in several
        // versions returns rows from each.
        return list(new LambdaQueryWrapper<BizAlgorithmRelation>().eq(BizAlgorithmRelation::getCurrentIndexId, currentIndexId));
    }
}
