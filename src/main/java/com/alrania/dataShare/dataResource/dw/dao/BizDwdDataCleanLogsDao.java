package com.alrania.dataShare.dataResource.dw.dao;

import com.alrania.dataShare.dataResource.dw.model.BizDwdDataCleanLogs;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 @Description: 清洗日志信息
 **/
public interface BizDwdDataCleanLogsDao extends BaseMapper<BizDwdDataCleanLogs> {
}
