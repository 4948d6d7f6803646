/*
 * Rebuilds today's collection summary, one row per table. It first deletes any summary rows
 * already dated today. It then sums today's insert, update and delete counts from the per-run
 * records, grouped by cluster and table name. Each table returned by queryDeployed whose name has
 * no summed row gets a zero row. Every row is then stamped with the ODS table's current total, and
 * all rows are batch-saved. The whole rebuild runs in one transaction, so a failure after the
 * delete rolls back and today's previous summary stays in place.
 */
package com.alrania.dataShare.dataResource.ods.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataResource.ods.dao.BizSchedulerCollectDayDao;
import com.alrania.dataShare.dataResource.ods.manager.BizOdsTableManager;
import com.alrania.dataShare.dataResource.ods.manager.BizSchedulerCollectDayManager;
import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;
import com.alrania.dataShare.dataResource.ods.model.BizSchedulerCollectDay;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 定时任务按天增量统计 业务接口实现：把当天 BIZ_SCHEDULER_COLLECT_TIMES 的每次采集量按表汇总成一行。
 */
@Service
public class BizSchedulerCollectDayManagerImpl extends BaseManagerImpl<BizSchedulerCollectDayDao, BizSchedulerCollectDay> implements BizSchedulerCollectDayManager {

    /**
     * Supplies the deployed-table list and the per-table totals.
     */
    @Resource
    BizOdsTableManager odsTableManager;
    /**
     * Runs the grouped sum as plain SQL and returns each row as a map keyed by the column aliases.
     */
    @Resource
    JdbcTemplate jdbcTemplate;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void calcSchedulerCollectDay() throws Exception {
        // The date is read once, so the delete, the query window and each row's count date all use
        // the same day even if a run crosses midnight.
        LocalDate today = LocalDate.now();
        // 当天重算时先清掉当天已有的汇总
        remove(new QueryWrapper<BizSchedulerCollectDay>().eq("COUNT_DATE_", today));
        //按天统计每张表的采集量
        String sql = "select CLUSTER_ID_ cluster_id_, TABLE_NAME_ table_name_, sum(INSERT_NUM_) insert_num_, sum(UPDATE_NUM_) update_num_, sum(DEL_NUM_) del_num_\n"
                + "from BIZ_SCHEDULER_COLLECT_TIMES where COLLECT_TIME_ >= ? and COLLECT_TIME_ < ?\n"
                + "group by CLUSTER_ID_, TABLE_NAME_";
        // The window is half-open, from midnight today up to but not including midnight tomorrow.
        // For example, a run at 23:59:59 counts and one at 00:00 the next day does not.
        List<Map<String, Object>> listMap = jdbcTemplate.queryForList(sql, today.atStartOfDay(), today.plusDays(1).atStartOfDay());
        List<BizSchedulerCollectDay> list = new ArrayList<>();
        // Holds the names already summed so the second loop can skip them. The match is on table
        // name alone, not on cluster.
        Set<String> tableNames = new HashSet<>();
        for (Map<String, Object> map : listMap) {
            BizSchedulerCollectDay day = new BizSchedulerCollectDay();
            day.setClusterId(map.get("cluster_id_") == null ? null : map.get("cluster_id_").toString());
            day.setTableName(map.get("table_name_").toString());
            day.setInsertNum(toLong(map.get("insert_num_")));
            day.setUpdateNum(toLong(map.get("update_num_")));
            day.setDelNum(toLong(map.get("del_num_")));
            // The change total is the sum of the three counts; for example 5 inserted, 2 updated
            // and 1 deleted give 8. toLong has already turned a null sum into 0.
            day.setChangeNum(day.getInsertNum() + day.getUpdateNum() + day.getDelNum());
            day.setCountDate(today);
            list.add(day);
            tableNames.add(day.getTableName());
        }
        // 已发布但当天没有采集的表记一行0
        for (BizOdsTable table : odsTableManager.queryDeployed()) {
            // A deployed table that appears in the sums keeps its summed row instead of getting a
            // zero row.
            if (tableNames.contains(table.getTableNameEn())) continue;
            BizSchedulerCollectDay day = new BizSchedulerCollectDay();
            day.setClusterId(table.getClusterId());
            day.setTableName(table.getTableNameEn());
            day.setInsertNum(0L);
            day.setUpdateNum(0L);
            day.setDelNum(0L);
            day.setChangeNum(0L);
            day.setCountDate(today);
            list.add(day);
        }
        //表当前数据总量取ODS表的TOTAL_NUM_
        for (BizSchedulerCollectDay day : list) {
            // Looks the ODS table up by English name and takes the first match. A name with no ODS
            // record gets a null total.
            BizOdsTable table = odsTableManager.getOne(new QueryWrapper<BizOdsTable>().eq("TABLE_NAME_EN_", day.getTableName()).last(" limit 1"));
            day.setTotalNum(table == null ? null : table.getTotalNum());
        }
        // Skips the batch save when nothing was collected and no table is deployed.
        if (list.size() > 0) {
            saveBatch(list);
        }
    }

    /**
     * Sum columns come back as driver-specific numeric types, so the value is read through its
     * string form. A null sum becomes 0.
     */
    private static Long toLong(Object value) {
        return value == null ? 0L : Long.parseLong(value.toString());
    }
}
