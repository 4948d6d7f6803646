/*
 * Spring service for BizClusterTempData records. It adds nothing to the generic BaseManagerImpl,
 * so all its operations are the ones inherited from that base class.
 */
package com.alrania.dataShare.dataCollect.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataCollect.dao.BizClusterTempDataDao;
import com.alrania.dataShare.dataCollect.manager.BizClusterTempDataManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTempData;

import org.springframework.stereotype.Service;

@Service
public class BizClusterTempDataManagerImpl extends BaseManagerImpl<BizClusterTempDataDao, BizClusterTempData> implements BizClusterTempDataManager {

}
