package com.alrania.dataShare.dataCollect.dao;

import com.alrania.dataShare.dataCollect.model.BizClusterTableTrigger;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：集群表触发器 Dao接口
 * </pre>
 */
public interface BizClusterTableTriggerDao extends BaseMapper<BizClusterTableTrigger> {

}
