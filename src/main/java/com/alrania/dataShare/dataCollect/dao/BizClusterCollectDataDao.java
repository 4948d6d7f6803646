package com.alrania.dataShare.dataCollect.dao;

import com.alrania.dataShare.dataCollect.model.BizClusterCollectData;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：集群采集实例运行成功日志 Dao接口
 * </pre>
 */
public interface BizClusterCollectDataDao extends BaseMapper<BizClusterCollectData> {

}
