package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizShareApi;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import org.apache.ibatis.annotations.Param;

/**
 * <pre>
 * 描述：接口管理表 Dao接口
 * </pre>
 */
public interface BizShareApiDao extends BaseMapper<BizShareApi> {
    /**
     * 根据目录id 分页查询
     * @param page
     * @param queryWrapper
     * @param catalogId
     * @param consumerId
     * @return
     */
    IPage<BizShareApi> queryPageByCatalog(IPage<BizShareApi> page, @Param("ew") Wrapper<BizShareApi> queryWrapper, @Param("catalogId") String catalogId,
                                    @Param("consumerId") String consumerId
    );
}
