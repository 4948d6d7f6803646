package com.alrania.dataShare.dataResource.ods.dao;

import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <pre>
 * 描述：实体表 DAO接口
 * </pre>
 */
public interface BizOdsTableDao extends BaseMapper<BizOdsTable> {
    /**
     * Tables linked to the given job id, which is bound under the parameter name jobId.
     */
    List<BizOdsTable> queryByJob(@Param("jobId") String jobId);

    /**
     * Points every table in ids at catalogId and returns the number of rows updated.
     */
    int updateCatalog(@Param("ids") String[] ids, @Param("catalogId") String catalogId);
}
