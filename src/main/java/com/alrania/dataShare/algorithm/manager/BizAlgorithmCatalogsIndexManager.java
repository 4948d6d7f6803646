package com.alrania.dataShare.algorithm.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmCatalogsIndex;

/**
 * <p>
 * 指标目录关系表 服务类
 * </p>
 *
 */
public interface BizAlgorithmCatalogsIndexManager extends BaseManager<BizAlgorithmCatalogsIndex> {

    /**
     * 保存目录和指标关系
     * @param bizAlgorithmCatalogsIndex 目录和指标关系实体类
     * @throws Exception
     */
    void saveAlgorithmCatalogsIndex(BizAlgorithmCatalogsIndex bizAlgorithmCatalogsIndex) throws Exception;

    /**
     * 根据系统编码查询数据总数
     * @param systemTypeCode 系统编码
     * @return 数据总数
     */
    Integer queryBySysCodeCount(String systemTypeCode, String catalogsTree) throws Exception;

    /**
     * 修改状态标识
     * @param id id
     * @param flag 状态标识
     */
    void updateFlag(String id, Integer flag);
}
