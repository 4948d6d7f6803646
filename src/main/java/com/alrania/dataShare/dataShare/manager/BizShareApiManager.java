/*
 * Declares the service contract for data service APIs on top of BaseManager. It covers the
 * lifecycle of registering, publishing, taking offline, unregistering and updating an API, along
 * with validity checks, paged listing, detail and document views, and lookups by data set or
 * catalog. Lifecycle steps after registration take only an apiId, while registration, the checks
 * and updates take the whole BizShareApi. Only checkSqlValidity declares SQLException. The catalog
 * query also takes a consumerId to exclude services already authorised for that consumer.
 */
package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.dataShare.model.BizShareApi;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>
 * 数据服务接口表 服务类
 * </p>
 *
 */
public interface BizShareApiManager extends BaseManager<BizShareApi> {

    /**
     * @Description: 接口注册
     */
    boolean register(BizShareApi bizShareApi);

    /**
     * @Description: 接口发布
     */
    boolean publish(String apiId);

    /**
     * @Description: 接口下线
     */
    boolean soldOut(String apiId);

    /**
     * @Description: 接口校验
     */
    boolean checkApiValidity(BizShareApi bizShareApi);

    /**
     * @Description: SQL校验
     */
    boolean checkSqlValidity(BizShareApi bizShareApi) throws SQLException;

    /**
     * @description: 接口注销
     */
    boolean unregister(String apiId);

    /**
     * @Description: 接口更新
     */
    boolean updateServiceApi(BizShareApi bizShareApi);

    /**
     * @description: 查看API列表
     */
    PageList<BizShareApi> queryApi(QueryFilter<BizShareApi> queryFilter);

    /**
     * @description: 查看API详细信息
     */
    BizShareApi getInfo(String apiId);

    /**
     * @Description: 查看API详细文档
     */
    BizShareApi viewApiDocument(String apiId);

    /**
     * @Description: 获取数据集的数据服务
     */
    List<BizShareApi> queryByTableId(String tableId);

    /**
     * @Description: 获取指定目录下该需求方尚未授权的服务
     */
    PageList<BizShareApi> queryPageByCatalog(QueryFilter<BizShareApi> queryFilter, String catalogId, String consumerId);

    /**
     * Takes the whole BizShareApi, as checkApiValidity does, and reports only a boolean, with no
     * checked exception declared.
     */
    boolean checkApiCode(BizShareApi bizShareApi);
}
