package com.alrania.dataShare.dataCollect.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTempData;

/**
 * <pre>
 * 描述：集群采集数据临时表实例表 处理接口
 * </pre>
 */
public interface BizClusterTempDataManager extends BaseManager<BizClusterTempData> {

}
