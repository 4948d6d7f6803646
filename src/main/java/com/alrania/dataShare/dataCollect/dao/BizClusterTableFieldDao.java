package com.alrania.dataShare.dataCollect.dao;

import com.alrania.dataShare.dataCollect.model.BizClusterTableField;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：集群表字段信息 Dao接口
 * </pre>
 */
public interface BizClusterTableFieldDao extends BaseMapper<BizClusterTableField> {

}
