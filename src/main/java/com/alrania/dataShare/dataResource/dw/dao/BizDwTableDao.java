package com.alrania.dataShare.dataResource.dw.dao;

import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTable;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 @Description: 数据库对象
 **/
public interface BizDwTableDao extends BaseMapper<BizDwdCatalogsTable> {

    /**
     * Re-points every listed table id to one catalog. The int result is the number of rows MyBatis
     * reports as updated.
     */
    int updateCatalog(@Param("ids") String[] ids, @Param("catalogId") String catalogId);

    /**
     * The argument is bound in the SQL as jobId, not id.
     */
    List<BizDwdCatalogsTable> queryByJob(@Param("jobId")String id);
}
