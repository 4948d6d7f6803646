package com.alrania.dataShare.dataResource.app.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataResource.app.model.BizAppDataCleanLogs;

/**
 * <p>
 * 功能描述： 服务类
 * </p>
 **/

public interface BizAppDataCleanLogsManager extends BaseManager<BizAppDataCleanLogs> {

}
