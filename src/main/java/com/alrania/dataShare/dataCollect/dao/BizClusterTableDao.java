/*
 * MyBatis-Plus mapper for BizClusterTable rows: BaseMapper supplies the CRUD operations, and this
 * interface adds one paged query filtered by a wrapper.
 */
package com.alrania.dataShare.dataCollect.dao;

import com.alrania.dataShare.dataCollect.model.BizClusterTable;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import org.apache.ibatis.annotations.Param;

/**
 * <pre>
 * 描述：集群表主键信息 Dao接口
 * </pre>
 */
public interface BizClusterTableDao extends BaseMapper<BizClusterTable> {
    /**
     * The wrapper is bound under the name "ew" so the mapper's SQL can refer to its conditions by
     * that name; the page argument carries the paging settings.
     */
    IPage<BizClusterTable> getClusterTableQueryList(IPage<BizClusterTable> page, @Param("ew") Wrapper<BizClusterTable> queryWrapper);
}
