package com.alrania.dataShare.dataCollect.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataCollect.model.BizClusterCollectData;

/**
 * <pre>
 * 描述：集群采集实例运行成功日志 处理接口
 * </pre>
 */
public interface BizClusterCollectDataManager extends BaseManager<BizClusterCollectData> {

}
