package com.alrania.dataShare.scheduler.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.scheduler.dao.BizSchedulerJobLogDao;
import com.alrania.dataShare.scheduler.manager.BizSchedulerJobLogManager;
import com.alrania.dataShare.scheduler.model.BizSchedulerJobLog;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：定时任务作业执行日志 处理实现类
 * </pre>
 */
@Service
public class BizSchedulerJobLogManagerImpl extends BaseManagerImpl<BizSchedulerJobLogDao, BizSchedulerJobLog> implements BizSchedulerJobLogManager {
}
