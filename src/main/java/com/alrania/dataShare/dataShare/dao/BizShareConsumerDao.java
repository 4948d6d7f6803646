/*
 * Lists third-party consumers against one shared resource. The UnAuth queries page through
 * consumers by table, API or file, and the Auth queries page the matching authorization records
 * for the same keys. Every query takes a MyBatis-Plus page and an "ew" wrapper whose conditions
 * extend the query.
 */
package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizShareAuth;
import com.alrania.dataShare.dataShare.model.BizShareConsumer;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import org.apache.ibatis.annotations.Param;

/**
 * <pre>
 * 描述：第三方调用者表 Dao接口
 * </pre>
 */
public interface BizShareConsumerDao extends BaseMapper<BizShareConsumer> {
    /**
     * Only the table id identifies the resource here, while the API and file variants pass a
     * resource id alongside it.
     */
    IPage<BizShareConsumer> queryUnAuthByTable(IPage<BizShareConsumer> page, @Param("ew") Wrapper<BizShareConsumer> queryWrapper, @Param("tableId") String tableId);

    IPage<BizShareConsumer> queryUnAuthByApi(IPage<BizShareConsumer> page, @Param("ew") Wrapper<BizShareConsumer> queryWrapper,
                                       @Param("tableId") String tableId,
                                       @Param("resourceId") String resourceId
    );

    IPage<BizShareConsumer> queryUnAuthByFiles(IPage<BizShareConsumer> page, @Param("ew") Wrapper<BizShareConsumer> queryWrapper,
                                       @Param("tableId") String tableId,
                                       @Param("resourceId") String resourceId);

    /**
     * Uses the same key as queryUnAuthByTable, but its results are typed as authorization records
     * rather than consumers.
     */
    IPage<BizShareAuth> queryTableAuth(IPage<BizShareConsumer> page, @Param("ew") Wrapper<BizShareConsumer> queryWrapper, @Param("tableId") String tableId);

    IPage<BizShareAuth> queryAuthByApi(IPage<BizShareConsumer> page, @Param("ew") Wrapper<BizShareConsumer> queryWrapper,
                                       @Param("tableId") String tableId,
                                       @Param("resourceId") String resourceId
    );

    IPage<BizShareAuth> queryAuthByFiles(IPage<BizShareConsumer> page, @Param("ew") Wrapper<BizShareConsumer> queryWrapper,
                                       @Param("tableId") String tableId,
                                       @Param("resourceId") String resourceId);
}
