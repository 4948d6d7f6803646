package com.alrania.dataShare.dataResource.app.dao;

import com.alrania.dataShare.dataResource.app.model.BizAppCatalogs;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * 应用系统目录API
 **/
public interface BizAppCatalogsDao extends BaseMapper<BizAppCatalogs> {



}
