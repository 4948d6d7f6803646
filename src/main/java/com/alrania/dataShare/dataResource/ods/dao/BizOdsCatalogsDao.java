package com.alrania.dataShare.dataResource.ods.dao;

import com.alrania.dataShare.dataResource.ods.model.BizOdsCatalogs;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：ODS目录 DAO接口
 * </pre>
 */
public interface BizOdsCatalogsDao extends BaseMapper<BizOdsCatalogs> {

}
