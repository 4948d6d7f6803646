package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataShare.dao.BizShareApiLogDao;
import com.alrania.dataShare.dataShare.manager.BizShareApiLogManager;
import com.alrania.dataShare.dataShare.model.BizShareApiLog;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：接口共享调用日志 处理实现类
 * </pre>
 */
@Service
public class BizShareApiLogManagerImpl extends BaseManagerImpl<BizShareApiLogDao, BizShareApiLog> implements BizShareApiLogManager {
}
