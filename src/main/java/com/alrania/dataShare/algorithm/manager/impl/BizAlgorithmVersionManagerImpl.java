/*
 * Stores task versions together with their reasoning layout. A normal save writes the version and
 * then replaces all of its nodes. A save-as, from either saveTaskVersion or saveAsTaskVersion,
 * goes through copyVersion, which creates a version numbered one above the task's current maximum
 * and inserts copies of the nodes under fresh ids.
 */
package com.alrania.dataShare.algorithm.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.algorithm.dao.BizAlgorithmVersionDao;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmReasonManager;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmVersionManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmReason;
import com.alrania.dataShare.algorithm.model.BizAlgorithmVersion;
import com.alrania.dataShare.algorithm.vo.TaskVersionVo;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 指标任务版本表 服务实现类
 * </p>
 *
 */
@Service
public class BizAlgorithmVersionManagerImpl extends BaseManagerImpl<BizAlgorithmVersionDao, BizAlgorithmVersion> implements BizAlgorithmVersionManager {

    @Resource
    private BizAlgorithmReasonManager reasonManager;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveTaskVersion(TaskVersionVo taskVersionVo) throws Exception {
        BizAlgorithmVersion version = taskVersionVo.getVersion();
        // A null node list is treated as empty, so a normal save then removes all of the version's
        // nodes.
        List<BizAlgorithmReason> reasons = taskVersionVo.getReasonList() == null ? new ArrayList<>() : taskVersionVo.getReasonList();
        BizAlgorithmVersion old = StringUtil.isEmpty(version.getId()) ? null : get(version.getId());
        // An update that omits the task id inherits it from the stored version.
        if (old != null && StringUtil.isEmpty(version.getTaskId())) {
            version.setTaskId(old.getTaskId());
        }
        //另存为：编排保存为该任务的新版本
        if (Integer.valueOf(1).equals(taskVersionVo.getSaveAS())) {
            // The version object itself is not saved here; only its task id is used.
            copyVersion(version.getTaskId(), reasons);
            return;
        }
        if (old == null && version.getVersionCode() == null) {
            // A version not found in storage and without a code gets the next number, e.g. 4 when
            // the task's highest is 3.
            version.setVersionCode(Integer.valueOf(getNewVersionCode(version.getTaskId())));
        }
        // Saved before the nodes so a new version has its generated id to link them to.
        saveOrUpdate(version);
        //替换该版本的编排
        reasonManager.remove(new LambdaQueryWrapper<BizAlgorithmReason>().eq(BizAlgorithmReason::getVersionId, version.getId()));
        // Old nodes were deleted first, so incoming nodes may keep their ids; each is re-pointed
        // to this version and its task.
        for (BizAlgorithmReason reason : reasons) {
            reason.setVersionId(version.getId());
            reason.setTaskId(version.getTaskId());
        }
        reasonManager.saveBatch(reasons);
    }

    @Override
    public TaskVersionVo queryVersion(String versionId) throws Exception {
        TaskVersionVo vo = new TaskVersionVo();
        vo.setVersion(get(versionId));
        vo.setReasonList(reasonManager.queryByVersionId(versionId));
        return vo;
    }

    @Override
    public String getNewVersionCode(String id) throws Exception {
        String maxVersionCode = baseMapper.getMaxVersionCode(id);
        // The stored maximum is parsed as an integer; none yields "1", and "7" yields "8".
        return maxVersionCode == null ? "1" : String.valueOf(Integer.parseInt(maxVersionCode) + 1);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String saveAsTaskVersion(String id) throws Exception {
        BizAlgorithmVersion version = get(id);
        if (version == null) {
            throw new ApplicationException("任务版本【" + id + "】不存在！");
        }
        // The new version belongs to the same task and holds copies of this version's nodes; its
        // id is returned.
        return copyVersion(version.getTaskId(), reasonManager.queryByVersionId(id));
    }

    /**
     * 以新版本号保存为任务的新版本，编排节点换新id并保持上下级关系
     * @return 新版本的id
     */
    private String copyVersion(String taskId, List<BizAlgorithmReason> reasons) throws Exception {
        BizAlgorithmVersion copy = new BizAlgorithmVersion();
        copy.setTaskId(taskId);
        copy.setVersionCode(Integer.valueOf(getNewVersionCode(taskId)));
        save(copy);
        // Two passes are needed because a child can come before its parent in the list, so every
        // new id must exist before parents are rewritten.
        Map<String, String> newIds = new HashMap<>();
        reasons.forEach(reason -> {
            if (StringUtil.isNotEmpty(reason.getId())) {
                newIds.put(reason.getId(), IdWorker.getIdStr());
            }
        });
        List<BizAlgorithmReason> copies = new ArrayList<>();
        for (BizAlgorithmReason reason : reasons) {
            BizAlgorithmReason node = new BizAlgorithmReason();
            // A node without an id gets null here and receives a generated id on insert.
            node.setId(newIds.get(reason.getId()));
            // A parent outside the copied set, including a null root parent, is kept unchanged;
            // e.g. old a with child b becomes new x with child y whose parent is x.
            node.setParentId(newIds.getOrDefault(reason.getParentId(), reason.getParentId()));
            node.setIndexId(reason.getIndexId());
            node.setType(reason.getType());
            node.setSn(reason.getSn());
            node.setTaskId(taskId);
            node.setVersionId(copy.getId());
            copies.add(node);
        }
        reasonManager.saveBatch(copies);
        return copy.getId();
    }
}
