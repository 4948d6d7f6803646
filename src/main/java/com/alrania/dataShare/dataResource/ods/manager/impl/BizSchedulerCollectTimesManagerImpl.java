package com.alrania.dataShare.dataResource.ods.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataResource.ods.dao.BizSchedulerCollectTimesDao;
import com.alrania.dataShare.dataResource.ods.manager.BizSchedulerCollectTimesManager;
import com.alrania.dataShare.dataResource.ods.model.BizSchedulerCollectTimes;

import org.springframework.stereotype.Service;

/**
 * 采集次数 业务接口实现
 *
 */
@Service
public class BizSchedulerCollectTimesManagerImpl extends BaseManagerImpl<BizSchedulerCollectTimesDao, BizSchedulerCollectTimes> implements BizSchedulerCollectTimesManager {

}
