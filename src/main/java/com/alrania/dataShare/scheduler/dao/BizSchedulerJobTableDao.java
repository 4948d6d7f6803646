package com.alrania.dataShare.scheduler.dao;

import com.alrania.dataShare.scheduler.model.BizSchedulerJobTable;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：定时任务绑定资源表 DAO接口
 * </pre>
 */
public interface BizSchedulerJobTableDao extends BaseMapper<BizSchedulerJobTable> {
}
