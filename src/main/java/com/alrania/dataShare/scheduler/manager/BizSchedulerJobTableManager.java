package com.alrania.dataShare.scheduler.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.scheduler.model.BizSchedulerJobTable;

/**
 * <pre>
 * 描述：定时任务绑定资源表 处理接口
 * </pre>
 */
public interface BizSchedulerJobTableManager extends BaseManager<BizSchedulerJobTable> {
}
