package com.alrania.dataShare.algorithm.dao;

import com.alrania.dataShare.algorithm.model.BizAlgorithmRelation;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 指标依赖关系表 Mapper 接口
 * </p>
 *
 */
public interface BizAlgorithmRelationDao extends BaseMapper<BizAlgorithmRelation> {

}
