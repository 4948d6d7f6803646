/*
 * Adds three things to the MyBatis-Plus base mapper for shared tables: lookup by job, paging
 * filtered by consumer, and moving many tables to one catalog.
 */
package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizShareTable;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <pre>
 * 描述：共享数据信息表 Dao接口
 * </pre>
 */
public interface BizShareTableDao extends BaseMapper<BizShareTable> {
    /**
     * 根据任务id查询表
     * @param jobId 任务id
     * @return 列表
     */
    List<BizShareTable> queryByJob(@Param(value = "jobId") String jobId);

    IPage<BizShareTable> queryAuthPage(IPage<BizShareTable> page, @Param("ew") Wrapper<BizShareTable> queryWrapper, @Param("consumerId") String consumerId);

    /**
     * Moves the tables named in the array into one catalog and returns the row count that the
     * statement reports.
     */
    int updateCatalog(@Param("ids") String[] tableIds, @Param("catalogId") String catalogId);
}
