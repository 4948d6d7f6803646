package com.alrania.dataShare.algorithm.dao;

import com.alrania.dataShare.algorithm.model.BizAlgorithmCatalogsIndex;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 指标目录关系表 Mapper 接口
 * </p>
 *
 */
public interface BizAlgorithmCatalogsIndexDao extends BaseMapper<BizAlgorithmCatalogsIndex> {

}
