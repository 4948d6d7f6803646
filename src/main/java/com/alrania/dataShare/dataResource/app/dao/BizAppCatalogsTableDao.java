package com.alrania.dataShare.dataResource.app.dao;

import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTable;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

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
    int updateCatalog(@Param("ids") String[] ids,@Param("catalogId") String catalogId);

    /**
     * 根据任务ID查询集成业务表实体
     * @param jobId
     * @return
     */
    List<BizAppCatalogsTable> queryByJob(@Param("jobId") String jobId);
}
