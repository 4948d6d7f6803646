package com.alrania.dataShare.algorithm.dao;

import com.alrania.dataShare.algorithm.model.BizAlgorithmResultItem;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 依赖关系中间结果表 Mapper 接口
 * </p>
 *
 */
public interface BizAlgorithmResultItemDao extends BaseMapper<BizAlgorithmResultItem> {

}
