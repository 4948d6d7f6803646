package com.alrania.dataShare.scheduler.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.scheduler.dao.BizSchedulerJavaTaskDao;
import com.alrania.dataShare.scheduler.manager.BizSchedulerJavaTaskManager;
import com.alrania.dataShare.scheduler.model.BizSchedulerJavaTask;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：定时任务Java作业配置 处理实现类
 * </pre>
 */
@Service
public class BizSchedulerJavaTaskManagerImpl extends BaseManagerImpl<BizSchedulerJavaTaskDao, BizSchedulerJavaTask> implements BizSchedulerJavaTaskManager {
}
