package com.alrania.dataShare.dataResource.ods.dao;

import com.alrania.dataShare.dataResource.ods.model.BizSchedulerCollectTimes;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：定时任务按时增量统计， 每个小时启动一次统计 DAO接口
 * </pre>
 */
public interface BizSchedulerCollectTimesDao extends BaseMapper<BizSchedulerCollectTimes> {

}
