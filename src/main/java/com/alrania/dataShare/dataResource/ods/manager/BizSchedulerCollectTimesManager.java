package com.alrania.dataShare.dataResource.ods.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataResource.ods.model.BizSchedulerCollectTimes;

/**
 * <pre>
 * 描述：定时任务按时增量统计， 每个小时启动一次统计 处理接口
 * </pre>
 */
public interface BizSchedulerCollectTimesManager extends BaseManager<BizSchedulerCollectTimes> {
}
