package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataShare.model.BizShareFileLog;

/**
 * <p>
 * 文件共享调用详情 服务类
 * </p>
 *
 */
public interface BizShareFileLogManager extends BaseManager<BizShareFileLog> {

}
