package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataShare.dao.BizSharePushdataLogDao;
import com.alrania.dataShare.dataShare.manager.BizSharePushdataLogManager;
import com.alrania.dataShare.dataShare.model.BizSharePushdataLog;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：数据共享-更新记录 处理实现类
 * </pre>
 */
@Service
public class BizSharePushdataLogManagerImpl extends BaseManagerImpl<BizSharePushdataLogDao, BizSharePushdataLog> implements BizSharePushdataLogManager {
}
