package com.alrania.dataShare.algorithm.dao;

import com.alrania.dataShare.algorithm.model.BizAlgorithmTaskinfo;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 任务配置表 Mapper 接口
 * </p>
 *
 */
public interface BizAlgorithmTaskinfoDao extends BaseMapper<BizAlgorithmTaskinfo> {

}
