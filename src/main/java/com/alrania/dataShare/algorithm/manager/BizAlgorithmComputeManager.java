package com.alrania.dataShare.algorithm.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmCompute;

import java.util.List;

/**
 * <p>
 * 中间结果计算表 服务类
 * </p>
 *
 */
public interface BizAlgorithmComputeManager extends BaseManager<BizAlgorithmCompute> {

    /**
     * 根据任务id查询所有
     * @param versionId 任务id
     * @return 任务id对应的所有数据
     */
    List<BizAlgorithmCompute> queryByVersionId(String versionId);
}
