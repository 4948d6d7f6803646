package com.alrania.dataShare.scheduler.dao;

import com.alrania.dataShare.scheduler.model.BizSchedulerJobLog;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：定时任务作业执行日志 DAO接口
 * </pre>
 */
public interface BizSchedulerJobLogDao extends BaseMapper<BizSchedulerJobLog> {
}
