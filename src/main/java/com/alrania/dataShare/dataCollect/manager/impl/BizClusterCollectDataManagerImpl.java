package com.alrania.dataShare.dataCollect.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataCollect.dao.BizClusterCollectDataDao;
import com.alrania.dataShare.dataCollect.manager.BizClusterCollectDataManager;
import com.alrania.dataShare.dataCollect.model.BizClusterCollectData;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：集群采集实例运行成功日志 处理实现类
 * </pre>
 */
@Service
public class BizClusterCollectDataManagerImpl extends BaseManagerImpl<BizClusterCollectDataDao, BizClusterCollectData> implements BizClusterCollectDataManager {



}
