/*
 * Spring service bean named "userDorisManager" that gets its UserDoris data-access logic from
 * BaseManagerImpl through the UserDorisDao mapper, and adds no methods of its own.
 */
package com.alrania.dataShare.doris.mapper.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.doris.dao.UserDorisDao;
import com.alrania.dataShare.doris.mapper.UserDorisManager;
import com.alrania.dataShare.doris.model.UserDoris;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 描述: UserDoris处理实现类
 *
 */
@Service("userDorisManager")
public class UserDorisManagerImpl extends BaseManagerImpl<UserDorisDao, UserDoris> implements UserDorisManager {

    /**
     * Created per instance from the runtime class, so subclasses log under their own class name.
     */
    protected Logger logger = LoggerFactory.getLogger(this.getClass());


}
