/*
 * MyBatis-Plus mapper giving generic CRUD and wrapper-based queries over BizServiceApiLog rows.
 */
package com.alrania.dataShare.dataApi.dao;

import com.alrania.dataShare.dataApi.model.BizServiceApiLog;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface BizServiceApiLogDao extends BaseMapper<BizServiceApiLog> {
}
