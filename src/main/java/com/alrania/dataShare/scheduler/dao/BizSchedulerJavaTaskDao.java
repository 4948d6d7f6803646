package com.alrania.dataShare.scheduler.dao;

import com.alrania.dataShare.scheduler.model.BizSchedulerJavaTask;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：定时任务Java作业配置 DAO接口
 * </pre>
 */
public interface BizSchedulerJavaTaskDao extends BaseMapper<BizSchedulerJavaTask> {
}
