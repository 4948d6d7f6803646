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
     * 根据编码查询数据总数（不计id本身）
     * @param code 编码
     * @param id id，为空时计所有数据
     * @return 数据总数
     */
    Integer queryBySysCodeCount(String code, String id) throws Exception;

    /**
     * 修改状态标识
     * @param ids Id集合，以,隔开
     * @param flag 状态标识
     */
    void updateFlag(String ids, Integer flag);
}
