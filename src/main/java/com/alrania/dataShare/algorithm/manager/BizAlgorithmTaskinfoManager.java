package com.alrania.dataShare.algorithm.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmTaskinfo;

/**
 * <p>
 * 任务配置表 服务类
 * </p>
 *
 */
public interface BizAlgorithmTaskinfoManager extends BaseManager<BizAlgorithmTaskinfo> {

    /**
     * 发布
     * @param id 任务id
     * @param latestVersionId 最新的版本id
     * @param routineName DS任务工作流名称
     * @throws Exception
     */
    void deploy(String id, String latestVersionId, String routineName) throws Exception;

    /**
     * 更新是否发布的状态
     * @param id 任务id
     * @param status 修改后的状态
     */
    void updateDeployedStatus(String id, String status) throws Exception;

    /**
     * 保存任务
     * @param task 待保存对象
     */
    void saveTaskInfo(BizAlgorithmTaskinfo task)throws Exception;

    /**
     * 任务另存为
     * @param id 任务id
     * @param newName 新任务名
     * @param newCode 新任务编码
     * @throws Exception 异常
     */
    void saveAsTaskInfo(String id, String newName,String newCode)throws Exception;

}
