/*
 * MyBatis-Plus mapper for entity table rows with two annotated statements: one lists the tables
 * linked to a scheduler job, the other moves a batch of tables to another catalog.
 */
package com.alrania.dataShare.dataResource.ods.dao;

import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * <pre>
 * 描述：实体表 DAO接口
 * </pre>
 */
public interface BizOdsTableDao extends BaseMapper<BizOdsTable> {
    /**
     * Joins through the job-table link rows and keeps only tables whose IS_DELE_ is '0'.
     */
    @Select("SELECT t.* FROM BIZ_ODS_CATALOGS_TABLE t JOIN BIZ_SCHEDULER_JOB_TABLE j ON j.TABLE_ID_ = t.ID_ WHERE j.JOB_ID_ = #{jobId} AND t.IS_DELE_ = '0'")
    List<BizOdsTable> queryByJob(@Param("jobId") String jobId);

    /**
     * The foreach expands ids into an IN list; returns the updated row count.
     */
    @Update("<script>UPDATE BIZ_ODS_CATALOGS_TABLE SET ODS_CATALOGS_ID_ = #{catalogId} WHERE ID_ IN "
            + "<foreach collection='ids' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    int updateCatalog(@Param("ids") String[] ids, @Param("catalogId") String catalogId);
}
