/*
 * MyBatis-Plus mapper giving generic CRUD and wrapper-based queries over BizServiceApi rows.
 */
package com.alrania.dataShare.dataApi.dao;

import com.alrania.dataShare.dataApi.model.BizServiceApi;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface BizServiceApiDao extends BaseMapper<BizServiceApi> {
}
