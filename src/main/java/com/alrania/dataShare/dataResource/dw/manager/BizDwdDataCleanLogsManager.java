package com.alrania.dataShare.dataResource.dw.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataResource.dw.model.BizDwdDataCleanLogs;

/**
 @Description: 服务类
 **/
public interface BizDwdDataCleanLogsManager extends BaseManager<BizDwdDataCleanLogs> {
}
