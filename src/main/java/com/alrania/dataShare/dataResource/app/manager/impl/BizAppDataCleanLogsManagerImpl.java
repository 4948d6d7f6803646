package com.alrania.dataShare.dataResource.app.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataResource.app.dao.BizAppDataCleanLogsDao;
import com.alrania.dataShare.dataResource.app.manager.BizAppDataCleanLogsManager;
import com.alrania.dataShare.dataResource.app.model.BizAppDataCleanLogs;

import org.springframework.stereotype.Service;

/**
 * 应用系统数据清洗日志记录 manager接口实现层
 */
@Service
public class BizAppDataCleanLogsManagerImpl extends BaseManagerImpl<BizAppDataCleanLogsDao, BizAppDataCleanLogs> implements BizAppDataCleanLogsManager {

}
