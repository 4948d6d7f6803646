/*
 * Declares paged authorization queries on top of the MyBatis-Plus base mapper. Each query takes a
 * page object that limits and counts the results, and a wrapper bound as "ew" whose conditions are
 * added to the query. Each also filters on either a consumer or a resource.
 */
package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizShareAuth;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import org.apache.ibatis.annotations.Param;

/**
 * <pre>
 * 描述：资源授权管理 Dao接口
 * </pre>
 */
public interface BizShareAuthDao extends BaseMapper<BizShareAuth> {
    IPage<BizShareAuth> queryPageByConsumer(IPage<BizShareAuth> page, @Param("ew") Wrapper<BizShareAuth> queryWrapper, @Param("consumerId") String consumerId, @Param("resourceType") String resourceType);

    /**
     * Counterpart of queryPageByConsumer that filters by the shared resource and its type instead
     * of by the consumer.
     */
    IPage<BizShareAuth> queryPageByResource(IPage<BizShareAuth> page, @Param("ew") Wrapper<BizShareAuth> queryWrapper,
                                    @Param("resourceId") String resourceId, @Param("resourceType") String resourceType);

    /**
     * The table, API and file variants take only a consumer id, with no resource type.
     */
    IPage<BizShareAuth> queryTableAuth(IPage<BizShareAuth> page, @Param("ew") Wrapper<BizShareAuth> queryWrapper, @Param("consumerId") String consumerId);

    IPage<BizShareAuth> queryApiAuth(IPage<BizShareAuth> page, @Param("ew") Wrapper<BizShareAuth> queryWrapper, @Param("consumerId") String consumerId);

    IPage<BizShareAuth> queryFilesAuth(IPage<BizShareAuth> page, @Param("ew") Wrapper<BizShareAuth> queryWrapper, @Param("consumerId") String consumerId);
}
