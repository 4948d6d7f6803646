package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataShare.dao.BizShareFileLogDao;
import com.alrania.dataShare.dataShare.manager.BizShareFileLogManager;
import com.alrania.dataShare.dataShare.model.BizShareFileLog;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：文件共享记录表 处理实现类
 * </pre>
 */
@Service
public class BizShareFileLogManagerImpl extends BaseManagerImpl<BizShareFileLogDao, BizShareFileLog> implements BizShareFileLogManager {

}
