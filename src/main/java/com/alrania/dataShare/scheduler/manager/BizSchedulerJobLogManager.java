package com.alrania.dataShare.scheduler.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.scheduler.model.BizSchedulerJobLog;

/**
 * <pre>
 * 描述：定时任务作业执行日志 处理接口
 * </pre>
 */
public interface BizSchedulerJobLogManager extends BaseManager<BizSchedulerJobLog> {
}
