package com.alrania.dataShare.dataCollect.dao;

import com.alrania.dataShare.dataCollect.model.BizClusterTempDataLog;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：集群采集数据临时表实例日志表 Dao接口
 * </pre>
 */
public interface BizClusterTempDataLogDao extends BaseMapper<BizClusterTempDataLog> {

}
