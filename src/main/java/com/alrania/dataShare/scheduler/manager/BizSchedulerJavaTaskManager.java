package com.alrania.dataShare.scheduler.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.scheduler.model.BizSchedulerJavaTask;

/**
 * <pre>
 * 描述：定时任务Java作业配置 处理接口
 * </pre>
 */
public interface BizSchedulerJavaTaskManager extends BaseManager<BizSchedulerJavaTask> {
}
