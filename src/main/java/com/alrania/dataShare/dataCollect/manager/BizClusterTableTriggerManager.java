package com.alrania.dataShare.dataCollect.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTableTrigger;

/**
 * <pre>
 * 描述：集群表触发器 处理接口
 * </pre>
 */
public interface BizClusterTableTriggerManager extends BaseManager<BizClusterTableTrigger> {

}
