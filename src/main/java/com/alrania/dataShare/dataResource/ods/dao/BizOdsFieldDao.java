package com.alrania.dataShare.dataResource.ods.dao;

import com.alrania.dataShare.dataResource.ods.model.BizOdsField;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：系统字段 DAO接口
 * </pre>
 */
public interface BizOdsFieldDao extends BaseMapper<BizOdsField> {

}
