package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataShare.model.BizShareApiLog;

/**
 * <p>
 * 平台API接口调用记录 服务类
 * </p>
 *
 */
public interface BizShareApiLogManager extends BaseManager<BizShareApiLog> {

}
