package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.dataShare.dto.ConsumerAuthDto;
import com.alrania.dataShare.dataShare.model.BizShareConsumer;

/**
 * <p>
 * 共享数据使用方表 服务类
 * </p>
 *
 */
public interface BizShareConsumerManager extends BaseManager<BizShareConsumer> {

    /**
     * Declares a checked Exception, so callers must catch or rethrow it as well as read the
     * boolean result.
     */
    boolean registerShareConsumer(BizShareConsumer bizShareConsumer) throws Exception;

    /**
     * Gives back the token for a consumer's accessKey and the SHA-256 hash of its secretKey.
     */
    String getToken(String accessKey,String hashSecretKey);

    boolean updateInfo(BizShareConsumer bizShareConsumer) throws Exception;

    /**
     * Takes the data source alias first and the database user second.
     */
    boolean checkDataUserIsExist(String dbAlias,String user) throws Exception;

    BizShareConsumer getInfoById(String consumerId);

    /**
     * 根据数据集id查询未被授权的数据使用方
     */
    PageList<BizShareConsumer> queryUnAuthByTable(QueryFilter<BizShareConsumer> bizShareConsumerQueryFilter, String tableId);

    /**
     * 根据api id查询未被授权数据使用方
     */
    PageList<BizShareConsumer> queryUnAuthByApi(QueryFilter<BizShareConsumer> queryFilter, String tableId, String resourceId);

    /**
     * 查询未被授权的数据使用方
     */
    PageList<BizShareConsumer> queryUnAuthByFiles(QueryFilter<BizShareConsumer> queryFilter, String tableId, String resourceId);

    /**
     * 根据数据集查询已授权的数据使用方
     */
    PageList<ConsumerAuthDto> queryAuthByTable(QueryFilter<BizShareConsumer> queryFilter,String tableId);

    /**
     * 根据api id查询已授权数据使用方
     */
    PageList<ConsumerAuthDto> queryAuthByApi(QueryFilter<BizShareConsumer> queryFilter,String tableId, String resourceId);

    /**
     * 查询已被授权的数据使用方
     */
    PageList<ConsumerAuthDto> queryAuthByFiles(QueryFilter<BizShareConsumer> queryFilter, String tableId, String resourceId);

    /**
     * Unlike the other writes here, this declares no checked exception.
     */
    boolean removeConsumer(String consumerId);
}
