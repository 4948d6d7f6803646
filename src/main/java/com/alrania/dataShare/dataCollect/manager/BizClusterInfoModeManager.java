package com.alrania.dataShare.dataCollect.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataCollect.model.BizClusterInfoMode;

/**
 * <pre>
 * 描述：集群与机器关联 处理接口
 * </pre>
 */
public interface BizClusterInfoModeManager extends BaseManager<BizClusterInfoMode> {

}
