/*
 * Keeps task records: saving with a unique code, recording a deployment, changing its status and
 * copying a task. A copy is inserted as a new unpublished task, then the source's highest-numbered
 * version's layout goes to the version manager with the save-as flag to become the copy's first
 * version. Every public method runs in a transaction rolled back on any exception, so a failed
 * copy leaves no half-made task.
 */
package com.alrania.dataShare.algorithm.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.algorithm.dao.BizAlgorithmTaskinfoDao;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmReasonManager;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmTaskinfoManager;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmVersionManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmTaskinfo;
import com.alrania.dataShare.algorithm.model.BizAlgorithmVersion;
import com.alrania.dataShare.algorithm.vo.TaskVersionVo;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 任务配置表 服务实现类
 * 发布只在任务上记录发布的版本、DS任务工作流名称和状态；本系统不调用外部调度。
 * </p>
 *
 */
@Service
public class BizAlgorithmTaskinfoManagerImpl extends BaseManagerImpl<BizAlgorithmTaskinfoDao, BizAlgorithmTaskinfo> implements BizAlgorithmTaskinfoManager {

    @Resource
    private BizAlgorithmVersionManager versionManager;

    @Resource
    private BizAlgorithmReasonManager reasonManager;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deploy(String id, String latestVersionId, String routineName) throws Exception {
        BizAlgorithmTaskinfo task = getTask(id);
        BizAlgorithmVersion version = versionManager.get(latestVersionId);
        // The version must exist and belong to this task; another task's version id is rejected.
        if (version == null || !id.equals(version.getTaskId())) {
            throw new ApplicationException("任务版本【" + latestVersionId + "】不存在或不属于该任务！");
        }
        task.setLatestVersionId(latestVersionId);
        task.setRoutineName(routineName);
        task.setDeployedStatus("1");
        updateById(task);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateDeployedStatus(String id, String status) throws Exception {
        BizAlgorithmTaskinfo task = getTask(id);
        // The status is stored as given, with no check against 0 or 1.
        task.setDeployedStatus(status);
        updateById(task);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveTaskInfo(BizAlgorithmTaskinfo task) throws Exception {
        // Excludes the task's own id so an update keeping its code passes.
        checkCode(task.getCode(), task.getId());
        //新任务未发布
        if (StringUtil.isEmpty(task.getId()) && StringUtil.isEmpty(task.getDeployedStatus())) {
            // Only new tasks without a status start unpublished; updates keep theirs.
            task.setDeployedStatus("0");
        }
        saveOrUpdate(task);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveAsTaskInfo(String id, String newName, String newCode) throws Exception {
        getTask(id);
        // The new code is checked against every task, since the copy has no id yet.
        checkCode(newCode, null);
        BizAlgorithmTaskinfo copy = new BizAlgorithmTaskinfo();
        copy.setName(newName);
        copy.setCode(newCode);
        copy.setDeployedStatus("0");
        // Inserting first gives the copy its generated id, which the new version needs as its task
        // id.
        save(copy);
        //最新版本的编排另存为新任务的第一个版本
        BizAlgorithmVersion latest = versionManager.getOne(new LambdaQueryWrapper<BizAlgorithmVersion>()
                .eq(BizAlgorithmVersion::getTaskId, id).orderByDesc(BizAlgorithmVersion::getVersionCode).last("limit 1"));
        // A source without versions produces a task with no version.
        if (latest != null) {
            BizAlgorithmVersion version = new BizAlgorithmVersion();
            version.setTaskId(copy.getId());
            TaskVersionVo vo = new TaskVersionVo();
            vo.setVersion(version);
            vo.setReasonList(reasonManager.queryByVersionId(latest.getId()));
            // The save-as flag makes saveTaskVersion skip saving this version object and instead
            // create a fresh version holding re-keyed copies of the nodes.
            vo.setSaveAS(1);
            versionManager.saveTaskVersion(vo);
        }
    }

    private BizAlgorithmTaskinfo getTask(String id) {
        BizAlgorithmTaskinfo task = get(id);
        if (task == null) {
            throw new ApplicationException("任务【" + id + "】不存在！");
        }
        return task;
    }

    /**
     * Throws when another task already uses the code; with a null or empty id all tasks count.
     */
    private void checkCode(String code, String id) {
        int count = count(new LambdaQueryWrapper<BizAlgorithmTaskinfo>()
                .eq(BizAlgorithmTaskinfo::getCode, code)
                .ne(StringUtil.isNotEmpty(id), BizAlgorithmTaskinfo::getId, id));
        if (count > 0) {
            throw new ApplicationException("编码已经存在");
        }
    }
}
