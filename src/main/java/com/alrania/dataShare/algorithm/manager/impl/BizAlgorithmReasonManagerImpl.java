/*
 * Manages the reasoning layout of task versions: saving nodes, reading them per version as flat
 * lists or trees, and finding which tasks and versions use a given indicator. queryTaskAndReason
 * groups matching nodes by version, adds the version code and the task name and code, and sorts
 * the groups. exportTaskAndReason flattens those groups depth-first through addRows into rows of
 * an .xls sheet and returns the path of the written file. queryByVersionId is the shared read
 * under the tree, search and latest-version lookups.
 */
package com.alrania.dataShare.algorithm.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.algorithm.dao.BizAlgorithmCatalogsIndexDao;
import com.alrania.dataShare.algorithm.dao.BizAlgorithmReasonDao;
import com.alrania.dataShare.algorithm.dao.BizAlgorithmTaskinfoDao;
import com.alrania.dataShare.algorithm.dao.BizAlgorithmVersionDao;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmReasonManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmCatalogsIndex;
import com.alrania.dataShare.algorithm.model.BizAlgorithmReason;
import com.alrania.dataShare.algorithm.model.BizAlgorithmTaskinfo;
import com.alrania.dataShare.algorithm.model.BizAlgorithmVersion;
import com.alrania.dataShare.algorithm.vo.TaskReasonVo;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 指标逻辑关系表 服务实现类
 * </p>
 *
 */
@Service
public class BizAlgorithmReasonManagerImpl extends BaseManagerImpl<BizAlgorithmReasonDao, BizAlgorithmReason> implements BizAlgorithmReasonManager {

    /**
     * Column titles of the export sheet; their order must match the seven values built per row in
     * exportTaskAndReason.
     */
    private static final String[] EXPORT_HEADER = {"任务名称", "任务编码", "版本号", "推理类型", "层级", "指标编码", "指标名称"};

    @Resource
    private BizAlgorithmVersionDao versionDao;

    @Resource
    private BizAlgorithmTaskinfoDao taskinfoDao;

    @Resource
    private BizAlgorithmCatalogsIndexDao indexDao;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveReason(BizAlgorithmReason reason) {
        //任务id取自版本
        if (StringUtil.isEmpty(reason.getTaskId())) {
            // When the version does not exist, the task id is stored as null rather than failing.
            BizAlgorithmVersion version = versionDao.selectById(reason.getVersionId());
            reason.setTaskId(version == null ? null : version.getTaskId());
        }
        saveOrUpdate(reason);
    }

    @Override
    public List<BizAlgorithmReason> queryByVersionId(String versionId) {
        // Sorted by sn ascending, so nodes come back in layout order.
        return list(new LambdaQueryWrapper<BizAlgorithmReason>()
                .eq(BizAlgorithmReason::getVersionId, versionId).orderByAsc(BizAlgorithmReason::getSn));
    }

    @Override
    public List<BizAlgorithmReason> queryByTypeAndVersionId(String versionId, Integer type) {
        return list(new LambdaQueryWrapper<BizAlgorithmReason>().eq(BizAlgorithmReason::getVersionId, versionId)
                .eq(BizAlgorithmReason::getType, type).orderByAsc(BizAlgorithmReason::getSn));
    }

    @Override
    public List<BizAlgorithmReason> queryTreeByVersionId(String versionId) {
        return BeanUtils.listToTree(queryByVersionId(versionId));
    }

    @Override
    public List<BizAlgorithmReason> getTree(BizAlgorithmReason reason) {
        // Each condition is added only when its field is set, so a blank task, version and
        // indicator with a null type loads every node of the table into one tree.
        LambdaQueryWrapper<BizAlgorithmReason> queryWrapper = new LambdaQueryWrapper<BizAlgorithmReason>()
                .eq(StringUtil.isNotEmpty(reason.getTaskId()), BizAlgorithmReason::getTaskId, reason.getTaskId())
                .eq(StringUtil.isNotEmpty(reason.getVersionId()), BizAlgorithmReason::getVersionId, reason.getVersionId())
                .eq(StringUtil.isNotEmpty(reason.getIndexId()), BizAlgorithmReason::getIndexId, reason.getIndexId())
                .eq(reason.getType() != null, BizAlgorithmReason::getType, reason.getType())
                .orderByAsc(BizAlgorithmReason::getSn);
        return BeanUtils.listToTree(list(queryWrapper));
    }

    @Override
    public List<TaskReasonVo> queryTaskAndReason(String indexId, String type) {
        // type must be a numeric string; Integer.valueOf throws NumberFormatException for null or
        // for text such as "a".
        List<BizAlgorithmReason> hits = list(new LambdaQueryWrapper<BizAlgorithmReason>()
                .eq(BizAlgorithmReason::getIndexId, indexId).eq(BizAlgorithmReason::getType, Integer.valueOf(type)));
        //按版本分组
        Map<String, List<BizAlgorithmReason>> hitsByVersion = hits.stream()
                .collect(Collectors.groupingBy(BizAlgorithmReason::getVersionId, LinkedHashMap::new, Collectors.toList()));
        // The groupingBy above rejects a hit without a version id; each version yields exactly one
        // entry here.
        List<TaskReasonVo> result = new ArrayList<>();
        hitsByVersion.forEach((versionId, versionHits) -> {
            // Ids of the hit nodes, used after the whole version is loaded to pick these nodes out
            // again.
            Set<String> hitIds = versionHits.stream().map(BizAlgorithmReason::getId).collect(Collectors.toSet());
            TaskReasonVo vo = new TaskReasonVo();
            vo.setVersionId(versionId);
            BizAlgorithmVersion version = versionDao.selectById(versionId);
            // If the version row is gone, the task id is taken from the first hit and the version
            // code stays null.
            String taskId = version == null ? versionHits.get(0).getTaskId() : version.getTaskId();
            vo.setVersionCode(version == null ? null : version.getVersionCode());
            vo.setTaskId(taskId);
            // Without a task id or task row, name and code stay null and the entry sorts last.
            BizAlgorithmTaskinfo task = taskId == null ? null : taskinfoDao.selectById(taskId);
            if (task != null) {
                vo.setTaskName(task.getName());
                vo.setTaskCode(task.getCode());
            }
            //整个版本建树后取出引用该指标的节点（含下级）
            List<BizAlgorithmReason> all = queryByVersionId(versionId);
            // The returned list is discarded; the filter below works on the same node objects, so
            // the hit nodes carry whatever children this call attaches to them.
            BeanUtils.listToTree(all);
            vo.setReasonList(all.stream().filter(r -> hitIds.contains(r.getId())).collect(Collectors.toList()));
            result.add(vo);
        });
        // Orders by task code ascending, then version code descending, nulls last in both; e.g.
        // (B,2), (A,1), (A,3) becomes (A,3), (A,1), (B,2).
        result.sort(Comparator.comparing(TaskReasonVo::getTaskCode, Comparator.nullsLast(Comparator.<String>naturalOrder()))
                .thenComparing(TaskReasonVo::getVersionCode, Comparator.nullsLast(Comparator.<Integer>reverseOrder())));
        return result;
    }

    @Override
    public String exportTaskAndReason(String indexId, String type) {
        List<TaskReasonVo> vos = queryTaskAndReason(indexId, type);
        List<Object[]> rows = new ArrayList<>();
        for (TaskReasonVo vo : vos) {
            for (BizAlgorithmReason reason : vo.getReasonList()) {
                // Each hit node starts at level 1 and its descendants follow it directly,
                // depth-first.
                addRows(rows, vo, reason, 1);
            }
        }
        // row[1] is always the node placed there by addRows; distinct indicator ids are collected
        // for one batch lookup.
        Set<String> indexIds = rows.stream().map(row -> ((BizAlgorithmReason) row[1]).getIndexId()).collect(Collectors.toSet());
        Map<String, BizAlgorithmCatalogsIndex> indexes = new HashMap<>();
        // Skipped when there are no rows, so no query with an empty id list is sent.
        if (!indexIds.isEmpty()) {
            indexDao.selectBatchIds(indexIds).forEach(index -> indexes.put(index.getId(), index));
        }
        // HSSFWorkbook writes the .xls format, which caps a sheet at 65,536 rows including the
        // header; try-with-resources closes the workbook on every path.
        try (Workbook workbook = new HSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("指标推理");
            Row header = sheet.createRow(0);
            for (int i = 0; i < EXPORT_HEADER.length; i++) {
                header.createCell(i).setCellValue(EXPORT_HEADER[i]);
            }
            for (int i = 0; i < rows.size(); i++) {
                TaskReasonVo vo = (TaskReasonVo) rows.get(i)[0];
                BizAlgorithmReason reason = (BizAlgorithmReason) rows.get(i)[1];
                BizAlgorithmCatalogsIndex index = indexes.get(reason.getIndexId());
                Integer reasonType = reason.getType();
                // An unknown indicator falls back to its raw id as code with an empty name; type 1
                // and 2 get labels, other numbers are written as digits; rows[2] is the depth.
                String[] values = {vo.getTaskName(), vo.getTaskCode(), vo.getVersionCode() == null ? "" : vo.getVersionCode().toString(),
                        reasonType == null ? "" : reasonType == 1 ? "一推多" : reasonType == 2 ? "多推一" : reasonType.toString(),
                        rows.get(i)[2].toString(), index == null ? reason.getIndexId() : index.getCode(), index == null ? "" : index.getName()};
                Row row = sheet.createRow(i + 1);
                for (int j = 0; j < values.length; j++) {
                    row.createCell(j).setCellValue(values[j] == null ? "" : values[j]);
                }
            }
            // Files go to a dataShare-algorithm folder under the JVM temp directory; mkdirs
            // returns false when the folder already exists, which is not treated as an error.
            File dir = new File(System.getProperty("java.io.tmpdir"), "dataShare-algorithm");
            dir.mkdirs();
            // createTempFile inserts a unique part between prefix and suffix, so concurrent
            // exports do not overwrite each other.
            File file = File.createTempFile("taskAndReason_", ".xls", dir);
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
            return file.getPath();
        } catch (IOException e) {
            // Any I/O failure while creating or writing the file becomes an ApplicationException
            // carrying the original message.
            throw new ApplicationException("导出失败：" + e.getMessage());
        }
    }

    @Override
    public List<BizAlgorithmReason> queryReason(String taskId, String versionId) {
        //未传版本时取任务的最新版本
        if (StringUtil.isEmpty(versionId)) {
            // Picks the task's version with the highest version code; "limit 1" is appended as raw
            // SQL. A task without versions gets an empty list.
            BizAlgorithmVersion latest = versionDao.selectOne(new LambdaQueryWrapper<BizAlgorithmVersion>()
                    .eq(BizAlgorithmVersion::getTaskId, taskId).orderByDesc(BizAlgorithmVersion::getVersionCode).last("limit 1"));
            if (latest == null) {
                return new ArrayList<>();
            }
            versionId = latest.getId();
        }
        return queryByVersionId(versionId);
    }

    /**
     * 节点及其下级逐行写出，层级从1开始
     */
    private void addRows(List<Object[]> rows, TaskReasonVo vo, BizAlgorithmReason reason, int level) {
        // Stores task entry, node and depth together; e.g. a root with one child and one
        // grandchild yields levels 1, 2 and 3.
        rows.add(new Object[]{vo, reason, level});
        if (reason.getChildren() != null) {
            reason.getChildren().forEach(child -> addRows(rows, vo, child, level + 1));
        }
    }
}
