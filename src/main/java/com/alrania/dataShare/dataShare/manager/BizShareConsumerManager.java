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
     * Gives back the token as a String from a username and password pair.
     */
    String getToken(String username,String password);

    boolean updateInfo(BizShareConsumer bizShareConsumer) throws Exception;

    /**
     * Takes id first and userId second. Both are String, so swapped arguments still compile.
     */
    boolean checkDataUserIsExist(String id,String userId) throws Exception;

    BizShareConsumer getInfoById(String consumerId);

    /**
     * 根据数据集id查询未被授权的数据使用方
     */
    PageList<BizShareConsumer> queryUnAuthByTable(QueryFilter<BizShareConsumer> bizShareConsumerQueryFilter, String tableId);

    /**
     * 根据api id查询未被授权数据使用方
     */
    PageList<BizShareConsumer> queryUnAuthByApi(QueryFilter<BizShareConsumer> queryFilter, String apiId, String shareType);

    /**
     * 查询未被授权的数据使用方
     */
    PageList<BizShareConsumer> queryUnAuthByFiles(QueryFilter<BizShareConsumer> queryFilter, String filesId, String type);

    /**
     * 根据数据集查询已授权的数据使用方
     */
    PageList<ConsumerAuthDto> queryAuthByTable(QueryFilter<BizShareConsumer> queryFilter,String tableId);

    /**
     * 根据api id查询已授权数据使用方
     */
    PageList<ConsumerAuthDto> queryAuthByApi(QueryFilter<BizShareConsumer> queryFilter,String apiId, String shareType);

    /**
     * 查询已被授权的数据使用方
     */
    PageList<ConsumerAuthDto> queryAuthByFiles(QueryFilter<BizShareConsumer> queryFilter, String filesId, String type);

    /**
     * Unlike the other writes here, this declares no checked exception.
     */
    boolean removeConsumer(String consumerId);
}
