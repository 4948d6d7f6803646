package com.alrania.dataShare.scheduler.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.scheduler.dao.BizSchedulerJobTableDao;
import com.alrania.dataShare.scheduler.manager.BizSchedulerJobTableManager;
import com.alrania.dataShare.scheduler.model.BizSchedulerJobTable;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：定时任务绑定资源表 处理实现类
 * </pre>
 */
@Service
public class BizSchedulerJobTableManagerImpl extends BaseManagerImpl<BizSchedulerJobTableDao, BizSchedulerJobTable> implements BizSchedulerJobTableManager {
}
