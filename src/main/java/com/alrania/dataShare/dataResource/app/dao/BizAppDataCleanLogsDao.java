package com.alrania.dataShare.dataResource.app.dao;

import com.alrania.dataShare.dataResource.app.model.BizAppDataCleanLogs;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 功能描述： Dao接口
 * </p>
 **/

public interface BizAppDataCleanLogsDao extends BaseMapper<BizAppDataCleanLogs> {
}
