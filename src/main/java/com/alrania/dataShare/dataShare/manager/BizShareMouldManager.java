package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataShare.model.BizShareMould;

/**
 * <p>
 * 表单建模表 服务类
 * </p>
 *
 */
public interface BizShareMouldManager extends BaseManager<BizShareMould> {

}
