package com.alrania.dataShare.dataResource.dw.dao;

import com.alrania.dataShare.dataResource.dw.model.BizDwCatalogs;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 @Description: 数据库对象
 **/
public interface BizDwCatalogsDao extends BaseMapper<BizDwCatalogs> {

}
