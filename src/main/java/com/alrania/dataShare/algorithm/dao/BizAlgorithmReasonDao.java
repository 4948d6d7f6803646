package com.alrania.dataShare.algorithm.dao;

import com.alrania.dataShare.algorithm.model.BizAlgorithmReason;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 指标逻辑关系表 Mapper 接口
 * </p>
 *
 */
public interface BizAlgorithmReasonDao extends BaseMapper<BizAlgorithmReason> {

}
