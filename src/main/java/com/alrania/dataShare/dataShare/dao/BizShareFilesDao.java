package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizShareFiles;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import org.apache.ibatis.annotations.Param;

/**
 * <pre>
 * 描述：共享资源文件 Dao接口
 * </pre>
 */
public interface BizShareFilesDao extends BaseMapper<BizShareFiles> {
    /**
     * 根据目录id和消费者获取列表
     * @param page
     * @param queryWrapper
     * @param catalogId
     * @param consumerId
     * @return
     */
    IPage<BizShareFiles> queryPageByCatalog(IPage<BizShareFiles> page, @Param("ew") Wrapper<BizShareFiles> queryWrapper,
                                            @Param("catalogId") String catalogId, @Param("consumerId") String consumerId
    );
}
