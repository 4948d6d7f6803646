package com.alrania.dataShare.algorithm.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmReason;
import com.alrania.dataShare.algorithm.vo.TaskReasonVo;

import java.util.List;

/**
 * <p>
 * 指标逻辑关系表 服务类
 * </p>
 *
 */
public interface BizAlgorithmReasonManager extends BaseManager<BizAlgorithmReason> {

    /**
     * 保存
     * @param bizAlgorithmReason
     */
    void saveReason(BizAlgorithmReason bizAlgorithmReason);

    /**
     * 根据任务id查询所有
     * @param versionId 任务id
     * @return 任务id对应的所有数据
     */
    List<BizAlgorithmReason> queryByVersionId(String versionId);

    /**
     * 根据任务id查询所有
     * @param versionId 任务id
     * @param type 类型
     * @return 任务id对应的所有数据
     */
    List<BizAlgorithmReason> queryByTypeAndVersionId(String versionId, Integer type);

    /**
     * 根据任务id查询树
     * @param versionId 任务id
     * @return 树结构
     */
    List<BizAlgorithmReason> queryTreeByVersionId(String versionId);

    /**
     * 获得树形结构
     * @param bizAlgorithmReason 参数对象
     * @return 树结构
     */
    List<BizAlgorithmReason> getTree(BizAlgorithmReason bizAlgorithmReason);

    /**
     * 查询任务和逻辑关系
     * @param indexId 指标id
     * @param type 推理类型（1：一推多 2：多推一）
     * @return 任务和逻辑关系
     */
    List<TaskReasonVo> queryTaskAndReason(String indexId, String type);

    /**
     * 导出
     * @param indexId 指标id
     * @param type 推理类型（1：一推多 2：多推一）
     * @return 导出文件的路径
     */
    String exportTaskAndReason(String indexId, String type);

    /**
     * 查询指标逻辑关系表
     * @param taskId 任务id
     * @param versionId 版本id
     * @return 指标逻辑关系表
     */
    List<BizAlgorithmReason> queryReason(String taskId, String versionId);
}
