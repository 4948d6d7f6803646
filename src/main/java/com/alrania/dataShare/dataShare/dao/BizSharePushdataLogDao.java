package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizSharePushdataLog;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：数据推送日志表 Dao接口
 * </pre>
 */
public interface BizSharePushdataLogDao extends BaseMapper<BizSharePushdataLog> {

}
