/*
 * Spring service for API log records that adds nothing of its own, so every operation comes from
 * BaseManagerImpl working through BizServiceApiLogDao.
 */
package com.alrania.dataShare.dataApi.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataApi.dao.BizServiceApiLogDao;
import com.alrania.dataShare.dataApi.manager.BizServiceApiLogManager;
import com.alrania.dataShare.dataApi.model.BizServiceApiLog;

import org.springframework.stereotype.Service;

@Service
public class BizServiceApiLogManagerImpl extends BaseManagerImpl<BizServiceApiLogDao, BizServiceApiLog>
    implements BizServiceApiLogManager {
}
