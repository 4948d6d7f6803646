package com.alrania.dataShare.algorithm.dao;

import com.alrania.dataShare.algorithm.model.BizAlgorithmCompute;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 中间结果计算表 Mapper 接口
 * </p>
 *
 */
public interface BizAlgorithmComputeDao extends BaseMapper<BizAlgorithmCompute> {

}
