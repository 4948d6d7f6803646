package com.alrania.dataShare.algorithm.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmRelation;

import java.util.List;

/**
 * <p>
 * 指标依赖关系表 服务类
 * </p>
 *
 */
public interface BizAlgorithmRelationManager extends BaseManager<BizAlgorithmRelation> {

    /**
     * 根据任务id查询对应的所有数据
     * @param versionId 任务id
     * @return 任务id对应的所有数据
     */
    List<BizAlgorithmRelation> queryByVersionId(String versionId);

    /**
     * 根据py字段查询对应的所有数据
     * @param currentIndexId py字段
     * @return py字段对应的所有数据
     */
    List<BizAlgorithmRelation> queryByCurrentIndexId(String currentIndexId);

}
