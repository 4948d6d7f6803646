package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataShare.model.BizSharePushdataLog;

/**
 * <p>
 * 数据推送记录 服务类
 * </p>
 *
 */
public interface BizSharePushdataLogManager extends BaseManager<BizSharePushdataLog> {

}
