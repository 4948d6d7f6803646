package com.alrania.dataShare.dataResource.ods.dao;

import com.alrania.dataShare.dataResource.ods.model.BizSchedulerCollectDay;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：定时任务按天增量统计， 每天凌晨启动统计 DAO接口
 * </pre>
 */
public interface BizSchedulerCollectDayDao extends BaseMapper<BizSchedulerCollectDay> {

}
