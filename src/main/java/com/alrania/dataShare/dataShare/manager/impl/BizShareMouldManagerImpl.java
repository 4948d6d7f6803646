package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataShare.dao.BizShareMouldDao;
import com.alrania.dataShare.dataShare.manager.BizShareMouldManager;
import com.alrania.dataShare.dataShare.model.BizShareMould;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：数据共享-模板表 处理实现类
 * </pre>
 */
@Service
public class BizShareMouldManagerImpl extends BaseManagerImpl<BizShareMouldDao, BizShareMould> implements BizShareMouldManager {

}
