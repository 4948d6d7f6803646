package com.alrania.dataShare.dataApi.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataApi.model.BizServiceApiLog;

/**
 * 服务接口日志管理
 */
public interface BizServiceApiLogManager extends BaseManager<BizServiceApiLog> {
}
