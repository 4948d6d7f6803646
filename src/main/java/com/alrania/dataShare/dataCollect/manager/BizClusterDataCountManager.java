/*
 * Manager contract for daily cluster source-table collection counts, adding two calculation jobs
 * that take no arguments and may throw any checked exception.
 */
package com.alrania.dataShare.dataCollect.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataCollect.model.BizClusterDataCount;

/**
 * <pre>
 * 描述：按日集群源表采集统计数据 处理接口
 * </pre>
 */
public interface BizClusterDataCountManager extends BaseManager<BizClusterDataCount> {

    void calcClusterInfoDataDay() throws Exception;

    void calcClusterGatherOds() throws Exception;

}
