/*
 * Spring service for BizClusterTempDataLog records with no members of its own. The daily count job
 * stores today's temp rows through its inherited saveBatch.
 */
package com.alrania.dataShare.dataCollect.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataCollect.dao.BizClusterTempDataLogDao;
import com.alrania.dataShare.dataCollect.manager.BizClusterTempDataLogManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTempDataLog;

import org.springframework.stereotype.Service;

@Service
public class BizClusterTempDataLogManagerImpl extends BaseManagerImpl<BizClusterTempDataLogDao, BizClusterTempDataLog> implements BizClusterTempDataLogManager {

}
