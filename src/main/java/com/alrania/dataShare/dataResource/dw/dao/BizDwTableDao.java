/*
 * MyBatis-Plus mapper for catalog table entities, with two annotated statements beside the
 * inherited CRUD: one reassigns tables to a catalog, one lists tables tied to a scheduler job.
 */
package com.alrania.dataShare.dataResource.dw.dao;

import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTable;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 @Description: 数据库对象
 **/
public interface BizDwTableDao extends BaseMapper<BizDwdCatalogsTable> {

    /**
     * The foreach tag expands the ids into an IN list, so ids {a, b} give ID_ IN (?, ?); the
     * return value is the affected row count.
     */
    @Update("<script>UPDATE BIZ_DWD_CATALOGS_TABLE SET DW_CATALOGS_ID_ = #{catalogId} WHERE ID_ IN "
            + "<foreach collection='ids' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    int updateCatalog(@Param("ids") String[] ids, @Param("catalogId") String catalogId);

    /**
     * Tables whose IS_DELE_ is not '0' are left out, and a table linked to the job by two link
     * rows comes back twice.
     */
    @Select("SELECT t.* FROM BIZ_DWD_CATALOGS_TABLE t JOIN BIZ_SCHEDULER_JOB_TABLE j ON j.TABLE_ID_ = t.ID_ WHERE j.JOB_ID_ = #{jobId} AND t.IS_DELE_ = '0'")
    List<BizDwdCatalogsTable> queryByJob(@Param("jobId")String jobId);
}
