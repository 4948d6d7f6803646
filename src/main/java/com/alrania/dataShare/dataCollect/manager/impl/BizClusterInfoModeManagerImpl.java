/*
 * Spring service for BizClusterInfoMode records. It adds nothing to the generic BaseManagerImpl,
 * whose inherited list() the count and gather jobs use to get every cluster provider.
 */
package com.alrania.dataShare.dataCollect.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataCollect.dao.BizClusterInfoModeDao;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoModeManager;
import com.alrania.dataShare.dataCollect.model.BizClusterInfoMode;

import org.springframework.stereotype.Service;

@Service
public class BizClusterInfoModeManagerImpl extends BaseManagerImpl<BizClusterInfoModeDao, BizClusterInfoMode> implements BizClusterInfoModeManager {

}
