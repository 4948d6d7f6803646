package com.alrania.dataShare.dataCollect.dao;

import com.alrania.dataShare.dataCollect.model.BizClusterDataCount;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：按日集群源表采集统计数据 Dao接口
 * </pre>
 */
public interface BizClusterDataCountDao extends BaseMapper<BizClusterDataCount> {

}
