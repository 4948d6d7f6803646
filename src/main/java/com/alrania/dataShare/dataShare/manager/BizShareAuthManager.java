/*
 * Declares the authorisation contract over BizShareAuth records. It grants access to data services
 * and to data sets from lists of records, revokes access by a list of authIds, and pages
 * authorisations by consumer or by resource. The grant and revoke methods may throw Exception,
 * while the paged queries declare none.
 */
package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.dataShare.dto.ApiAuthDto;
import com.alrania.dataShare.dataShare.dto.FilesAuthDto;
import com.alrania.dataShare.dataShare.dto.TableAuthDto;
import com.alrania.dataShare.dataShare.model.BizShareAuth;
import com.alrania.dataShare.dataShare.vo.ConsumerAuthVo;

import java.util.List;

/**
 * <p>
 * 授权信息表 服务类
 * </p>
 *
 */
public interface BizShareAuthManager extends BaseManager<BizShareAuth> {

    /**
     * @description: 数据服务授权
     */
    boolean auth(List<BizShareAuth> bizShareAuthList) throws Exception;

    /**
     * @Description: 撤销数据服务
     */
    boolean revokeAuth(List<String> authIds) throws Exception;


    /**
     * 授权数据集
     */
    boolean tableAuth(List<BizShareAuth> bizShareAuthList) throws Exception;

    /**
     * @description: 查看数据使用方已授权的资源列表
     */
    PageList<ConsumerAuthVo> queryPageByConsumer(QueryFilter<BizShareAuth> queryFilter, String consumerId, String type);

    /**
     * @description: 查看某个接口被哪些数据使用方授权
     */
    PageList<ConsumerAuthVo> queryPageByResource(QueryFilter<BizShareAuth> queryFilter, String resourceId, String shareType);

    /**
     * Pages one consumer's authorised data sets as TableAuthDto rows, each carrying the authId
     * with the table's id, name, code and description.
     */
    PageList<TableAuthDto> queryTableAuth(QueryFilter<BizShareAuth> queryFilter, String consumerId);

    /**
     * Takes the same filter and consumerId as queryTableAuth, but returns ApiAuthDto rows.
     */
    PageList<ApiAuthDto> queryApiAuth(QueryFilter<BizShareAuth> queryFilter, String consumerId);

    /**
     * Follows the same pattern for file resources, returning FilesAuthDto rows.
     */
    PageList<FilesAuthDto> queryFilesAuth(QueryFilter<BizShareAuth> queryFilter, String consumerId);

}
