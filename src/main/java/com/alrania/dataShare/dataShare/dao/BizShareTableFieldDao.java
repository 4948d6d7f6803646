package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizShareTableField;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：共享数据信息表字段 Dao接口
 * </pre>
 */
public interface BizShareTableFieldDao extends BaseMapper<BizShareTableField> {

}
