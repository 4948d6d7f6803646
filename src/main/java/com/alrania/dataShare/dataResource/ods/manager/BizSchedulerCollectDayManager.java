/*
 * Service contract for daily collection statistics rows, adding one calculation call to the base
 * CRUD.
 */
package com.alrania.dataShare.dataResource.ods.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataResource.ods.model.BizSchedulerCollectDay;

/**
 * <pre>
 * 描述：定时任务按天增量统计， 每天凌晨启动统计 处理接口
 * </pre>
 */
public interface BizSchedulerCollectDayManager extends BaseManager<BizSchedulerCollectDay> {
    void calcSchedulerCollectDay() throws Exception;
}
