package com.alrania.dataShare.dataApi.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.dataApi.model.BizServiceApi;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 服务接口管理
 */
public interface BizServiceApiManager extends BaseManager<BizServiceApi> {
    /**
     * 注册接口
     * @param bizServiceApi
     * @return
     */
    boolean register(BizServiceApi bizServiceApi);

    /**
     * 发布接口
     * @param id
     * @return
     */
    boolean publish(String id);

    /**
     * 校验接口有效性
     *
     * @param bizServiceApi
     * @return
     */
    boolean checkApiValidity(BizServiceApi bizServiceApi);


    /**
     * 校验sql参数 是否有效
     * @param bizServiceApi
     * @return
     * @throws SQLException
     */
    boolean checkSqlValidity(BizServiceApi bizServiceApi) throws SQLException;

    /**
     * 注销接口
     * @param id
     * @return
     */
    boolean unregister(String id);

    /**
     * 下架接口
     * @param id
     * @return
     */
    boolean soldOut(String id);

    /**
     * 修改接口信息
     * @param bizServiceApi
     * @return
     */
    boolean updateServiceApi(BizServiceApi bizServiceApi);

    /**
     * 查询接口信息
     * @param queryFilter
     * @return
     */
    PageList<BizServiceApi> queryApi(QueryFilter<BizServiceApi> queryFilter);

    /**
     * 获取接口详细信息
     * @param id
     * @return
     */
    BizServiceApi getInfo(String id);
    /**
     * 预览接口文档
     * @param id
     * @return
     */
    BizServiceApi viewApiDocument(String id) throws IOException;

    /**
     * 验证接口名称和编码
     * @param bizServiceApi
     * @return
     */
    boolean checkApiCode(BizServiceApi bizServiceApi);
}
