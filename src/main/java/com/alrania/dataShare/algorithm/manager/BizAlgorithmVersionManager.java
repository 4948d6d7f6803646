package com.alrania.dataShare.algorithm.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmVersion;
import com.alrania.dataShare.algorithm.vo.TaskVersionVo;

/**
 * <p>
 * 指标任务版本表 服务类
 * </p>
 *
 */
public interface BizAlgorithmVersionManager extends BaseManager<BizAlgorithmVersion> {

    /**
     * 保存任务和版本信息
     * @param taskVersionVo 任务的封装类
     * @throws Exception 异常
     */
    void saveTaskVersion(TaskVersionVo taskVersionVo)throws Exception;

    /**
     * 查询版本信息
     * @param versionId 版本id
     * @return TaskVersionVo
     */
    TaskVersionVo queryVersion(String versionId)throws Exception;

    /**
     * 获得新的版本编码
     * @param id 任务id
     * @return 版本编码
     */
    String getNewVersionCode(String id)throws Exception;

    /**
     * 另存为保存任务的版本信息
     * @param id 版本id
     * @return 新版本的id
     * @throws Exception 异常
     */
    String saveAsTaskVersion(String id)throws Exception;
}
