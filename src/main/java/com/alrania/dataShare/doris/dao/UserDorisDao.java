package com.alrania.dataShare.doris.dao;

import com.alrania.dataShare.doris.model.UserDoris;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * 描述：UserDoris对象基础数据Dao类
 */
public interface UserDorisDao extends BaseMapper<UserDoris> {

}
