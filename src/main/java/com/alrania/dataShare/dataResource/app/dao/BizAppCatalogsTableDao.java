package com.alrania.dataShare.dataResource.app.dao;

import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTable;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/** 
 * 应用数据表API
 */
public interface BizAppCatalogsTableDao extends BaseMapper<BizAppCatalogsTable> {

    /**
     * 修改目录树节点
     * @param ids
     * @param catalogId
     * @return
     */
    @Update("<script>UPDATE BIZ_APP_CATALOGS_TABLE SET APP_CATALOGS_ID_ = #{catalogId} WHERE ID_ IN "
            + "<foreach collection='ids' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    int updateCatalog(@Param("ids") String[] ids,@Param("catalogId") String catalogId);

    /**
     * 根据任务ID查询集成业务表实体
     * @param jobId
     * @return
     */
    @Select("SELECT t.* FROM BIZ_APP_CATALOGS_TABLE t JOIN BIZ_SCHEDULER_JOB_TABLE j ON j.TABLE_ID_ = t.ID_ WHERE j.JOB_ID_ = #{jobId} AND t.IS_DELE_ = '0'")
    List<BizAppCatalogsTable> queryByJob(@Param("jobId") String jobId);
}
