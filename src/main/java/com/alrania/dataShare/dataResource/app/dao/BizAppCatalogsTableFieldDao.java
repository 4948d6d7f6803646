package com.alrania.dataShare.dataResource.app.dao;

import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/** 
 * 应用系统目录表字段API
 */
public interface BizAppCatalogsTableFieldDao extends BaseMapper<BizAppCatalogsTableField> {


}
