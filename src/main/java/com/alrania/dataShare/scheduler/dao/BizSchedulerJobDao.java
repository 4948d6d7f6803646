package com.alrania.dataShare.scheduler.dao;

import com.alrania.dataShare.scheduler.model.BizSchedulerJob;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：定时任务作业配置信息 DAO接口
 * </pre>
 */
public interface BizSchedulerJobDao extends BaseMapper<BizSchedulerJob> {
}
