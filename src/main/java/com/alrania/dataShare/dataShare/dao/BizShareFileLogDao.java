package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizShareFileLog;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：共享文件日志表 Dao接口
 * </pre>
 */
public interface BizShareFileLogDao extends BaseMapper<BizShareFileLog> {

}
