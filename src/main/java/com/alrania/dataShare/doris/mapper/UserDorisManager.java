package com.alrania.dataShare.doris.mapper;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.doris.model.UserDoris;

/**
 * <pre>
 * 描述：UserDoris处理接口
 * </pre>
 */
public interface UserDorisManager extends BaseManager<UserDoris> {

}
