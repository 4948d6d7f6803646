package com.alrania.dataShare.dataCollect.dao;

import com.alrania.dataShare.dataCollect.model.BizClusterInfoMode;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：集群与机器关联 Dao接口
 * </pre>
 */
public interface BizClusterInfoModeDao extends BaseMapper<BizClusterInfoMode> {

}
