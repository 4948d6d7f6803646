package com.alrania.dataShare.dataResource.dw.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataResource.dw.dao.BizDwdDataCleanLogsDao;
import com.alrania.dataShare.dataResource.dw.manager.BizDwdDataCleanLogsManager;
import com.alrania.dataShare.dataResource.dw.model.BizDwdDataCleanLogs;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 数据清洗日志表 服务实现类
 * </p>
 *
 */
@Service
public class BizDwdDataCleanLogsManagerImpl extends BaseManagerImpl<BizDwdDataCleanLogsDao, BizDwdDataCleanLogs> implements BizDwdDataCleanLogsManager {

}
