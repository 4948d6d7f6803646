package com.alrania.dataShare.dataCollect.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataCollect.dao.BizClusterTableTriggerDao;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableTriggerManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTableTrigger;

import org.springframework.stereotype.Service;

/**
 * 描述 集群数据库表触发器
 *
 */
@Service
public class BizClusterTableTriggerManagerImpl extends BaseManagerImpl<BizClusterTableTriggerDao, BizClusterTableTrigger> implements BizClusterTableTriggerManager {

}
