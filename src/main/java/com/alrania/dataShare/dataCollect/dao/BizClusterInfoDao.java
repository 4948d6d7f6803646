package com.alrania.dataShare.dataCollect.dao;

import com.alrania.dataShare.dataCollect.model.BizClusterInfo;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：集群信息 Dao接口
 * </pre>
 */
public interface BizClusterInfoDao extends BaseMapper<BizClusterInfo> {

}
