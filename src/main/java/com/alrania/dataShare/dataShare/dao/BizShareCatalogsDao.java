package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizShareCatalogs;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：目录组织表 Dao接口
 * </pre>
 */
public interface BizShareCatalogsDao extends BaseMapper<BizShareCatalogs> {

}
