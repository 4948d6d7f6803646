package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizShareApiLog;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：接口日志表 Dao接口
 * </pre>
 */
public interface BizShareApiLogDao extends BaseMapper<BizShareApiLog> {

}
