/*
 * MyBatis-Plus mapper giving generic CRUD and wrapper-based queries over BizServiceCatalogs rows.
 */
package com.alrania.dataShare.dataApi.dao;

import com.alrania.dataShare.dataApi.model.BizServiceCatalogs;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface BizServiceCatalogsDao extends BaseMapper<BizServiceCatalogs> {
}
