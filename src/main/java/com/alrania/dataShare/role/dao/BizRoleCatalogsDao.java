package com.alrania.dataShare.role.dao;

import com.alrania.dataShare.role.model.BizRoleCatalogs;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：角色数据目录授权 Dao接口
 * </pre>
 */
public interface BizRoleCatalogsDao extends BaseMapper<BizRoleCatalogs> {
}
