/*
 * Runs two scheduled jobs over every cluster provider from the info-mode manager. Each job runs in
 * one transaction that rolls back on any exception. calcClusterInfoDataDay reads the provider's
 * BIZ_CLUSTER_TEMP_DATA rows created today, saves per-table add, update and delete counts, copies
 * those rows into the change log, stores row totals for deployed tables, then deletes the copied
 * temp rows. calcClusterGatherOds groups BIZ_CLUSTER_COLLECT_DATA rows by table and change type,
 * re-reads the changed source rows and inserts, updates or flags them in the matching ods_ table,
 * records per-group counts and deletes the replayed collect rows.
 */
package com.alrania.dataShare.dataCollect.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataCollect.dao.BizClusterDataCountDao;
import com.alrania.dataShare.dataCollect.manager.BizClusterDataCountManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoModeManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTempDataLogManager;
import com.alrania.dataShare.dataCollect.model.BizClusterDataCount;
import com.alrania.dataShare.dataCollect.model.BizClusterInfoMode;
import com.alrania.dataShare.dataCollect.model.BizClusterTable;
import com.alrania.dataShare.dataCollect.model.BizClusterTempDataLog;
import com.alrania.dataShare.dataResource.ods.manager.BizOdsTableManager;
import com.alrania.dataShare.dataResource.ods.manager.BizSchedulerCollectTimesManager;
import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;
import com.alrania.dataShare.dataResource.ods.model.BizSchedulerCollectTimes;
import com.alrania.dataShare.util.Constants;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BizClusterDataCountManagerImpl extends BaseManagerImpl<BizClusterDataCountDao, BizClusterDataCount> implements BizClusterDataCountManager {

	@Resource
	BizSchedulerCollectTimesManager schedulerCollectTimesManager;
	@Resource
	BizClusterTableManager tableManager;
	@Resource
	BizOdsTableManager odsTableManager;
	@Resource
	BizClusterInfoModeManager infoModeManager;
	@Resource
	BizClusterDataCountManager dataCountManager;
	@Resource
	BizClusterTempDataLogManager tempDataLogManager;
	/**
	 * The injected default template writes the count and total updates. Per-provider templates are
	 * resolved separately by alias inside each job.
	 */
	@Resource
	JdbcTemplate jdbcTemplate;

	//计算数据存量
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void calcClusterInfoDataDay() throws Exception {

		// Each provider is handled in turn with its own connection, but all providers share the
		// one transaction of this method.
		List<BizClusterInfoMode> listInfo = infoModeManager.list();
		for(BizClusterInfoMode item : listInfo) {
			// A provider saved without a database has no alias and nothing to count.
			if(StringUtil.isEmpty(item.getDatabaseAlias())) continue;
			//按天进行统计每张表的变更数量
			String sql = "select t.* from (select company_name_,sys_name_,sys_code_,name_,code_,table_name_,count(src_id_) change_num_,\n"
					+ "sum(case when DATA_TYPE_=1 then 1 else 0 end) add_num_,\n"
					+ "sum(case when DATA_TYPE_=2 then 1 else 0 end) update_num_,\n"
					+ "sum(case when DATA_TYPE_=3 then 1 else 0 end) del_num_,now(),1,date_format(now(),'%Y%m%d')\n"
					+ "from BIZ_CLUSTER_TEMP_DATA where date_format(create_time_,'%Y%m%d')=date_format(now(),'%Y%m%d')\n"
					+ "group by company_name_,sys_name_,sys_code_,name_,code_,table_name_\n"
					+ ") t";
			// The provider's alias selects its database, where the temp, collect and cluster data
			// tables are read and deleted.
			JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(item.getDatabaseAlias());
			List<Map<String, Object>> listMap = template.queryForList(sql);
			// With no changes today, one zero-count row without table details is saved, so the
			// provider still has a record for the day.
			if(listMap.size()==0) {
				BizClusterDataCount dataCount = new BizClusterDataCount();
				dataCount.setCompanyName(item.getCompanyName());
				dataCount.setSysName(item.getSysName());
				dataCount.setSysCode(item.getSysCode());
				dataCount.setChangeNum(0L);
				dataCount.setAddNum(0L);
				dataCount.setUpdateNum(0L);
				dataCount.setDelNum(0L);
				dataCount.setCreateDate(LocalDate.now());
				dataCount.setCountDate(LocalDate.now());
				dataCountManager.save(dataCount);
			}
			List<BizClusterDataCount> list = new ArrayList<BizClusterDataCount>();
			for(Map<String, Object> map : listMap) {
				BizClusterDataCount dataCount = new BizClusterDataCount();
				// Every grouped column is read with toString, so a null company, system, name,
				// code or table value throws NullPointerException.
				dataCount.setCompanyName(map.get("company_name_").toString());
				dataCount.setSysName(map.get("sys_name_").toString());
				dataCount.setSysCode(map.get("sys_code_").toString());
				dataCount.setTableName(map.get("table_name_").toString());
				dataCount.setName(map.get("name_").toString());
				dataCount.setCode(map.get("code_").toString());
				// The counts arrive as whatever numeric type the driver returns for count and sum;
				// going through toString and parseLong turns any of them into a long, e.g. "3"
				// becomes 3L.
				dataCount.setChangeNum(Long.parseLong(map.get("change_num_").toString()));
				dataCount.setAddNum(Long.parseLong(map.get("add_num_").toString()));
				dataCount.setUpdateNum(Long.parseLong(map.get("update_num_").toString()));
				dataCount.setDelNum(Long.parseLong(map.get("del_num_").toString()));
				dataCount.setCreateDate(LocalDate.now());
				dataCount.setCountDate(LocalDate.now());
				list.add(dataCount);
			}
			if(list.size()>0) {
				dataCountManager.saveBatch(list);
			}

			//把临时表数据记录到变更记录表
			List<Map<String, Object>> listTemp = template.queryForList("select * from BIZ_CLUSTER_TEMP_DATA where date_format(create_time_,'%Y%m%d')=date_format(now(),'%Y%m%d')");
            List<BizClusterTempDataLog> listLog = new ArrayList<BizClusterTempDataLog>();
            List<String> tempIds = new ArrayList<String>();
            for(Map<String, Object> map : listTemp) {
            	tempIds.add(map.get("id_").toString());
            	BizClusterTempDataLog dataCountLog = new BizClusterTempDataLog();
            	dataCountLog.setCompanyName(map.get("company_name_").toString());
            	dataCountLog.setSysName(map.get("sys_name_").toString());
            	dataCountLog.setSysCode(map.get("sys_code_").toString());
            	dataCountLog.setName(map.get("name_").toString());
            	dataCountLog.setCode(map.get("code_").toString());
            	dataCountLog.setTableName(map.get("table_name_").toString());
            	dataCountLog.setDataType(Integer.parseInt(map.get("data_type_").toString()));
            	// The upper-case key still matches, because Spring's queryForList returns
            	// case-insensitive maps.
            	dataCountLog.setSrcId(map.get("SRC_ID_").toString());
            	dataCountLog.setCreateTime(LocalDateTime.now());
            	listLog.add(dataCountLog);
            }
            if(listLog.size()>0) {
            	tempDataLogManager.saveBatch(listLog);
            }
            //更新表总数
            String updateSql = "update BIZ_CLUSTER_DATA_COUNT set TOTAL_NUM_=? where  COUNT_DATE_=date_format(now(),'%Y%m%d') and table_name_= ?";
            String updateTableTotalSql = "update BIZ_CLUSTER_TABLE set TOTAL_NUM_=? where TABLE_NAME_EN_= ?";

			List<Object[]> paramList = new ArrayList<Object[]>();
			List<BizClusterTable> tableList = tableManager.queryTableByClusterId(item.getId());
			for(BizClusterTable table : tableList) {
				// Only tables whose deployed flag equals 1 are counted; a null flag is skipped as
				// well.
				if(!Integer.valueOf(1).equals(table.getDeployed())) continue;
				String queryTableCount = "select count(*) from "+table.getTableNameEn();
				Integer count = template.queryForObject(queryTableCount, Integer.class);
				Object[] params = {count,table.getTableNameEn()};
				paramList.add(params);
			}
			if(paramList.size()>0) {
				// Both statements take the same parameter pairs, [count, table name], so one list
				// sets the daily count total and the table's total.
				jdbcTemplate.batchUpdate(updateSql, paramList);
				jdbcTemplate.batchUpdate(updateTableTotalSql, paramList);
			}

            //清除临时表数据
            if(tempIds.size()>0) {
            	// The delete runs last, after the counts and logs are saved. If an earlier step
            	// throws, the transaction rollback keeps the temp rows.
            	template.update("delete from BIZ_CLUSTER_TEMP_DATA where id_ in ("+inPlaceholders(tempIds.size())+")", tempIds.toArray());
            }
		}
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void calcClusterGatherOds() throws Exception {
		// One ODS connection receives all replayed changes and the final row counts for every
		// provider.
		JdbcTemplate odsTemplate = DataSourceUtil.getJdbcTempByDsAlias(Constants.ODS_DATA_SOURCE_ALIAS);
		List<BizClusterInfoMode> listInfo = infoModeManager.list();
		List<BizSchedulerCollectTimes> collectTimesList = new ArrayList<BizSchedulerCollectTimes>();
		for(BizClusterInfoMode item : listInfo) {
			// A provider saved without a database has no alias and nothing to carry.
			if(StringUtil.isEmpty(item.getDatabaseAlias())) continue;
			JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(item.getDatabaseAlias());
			// GROUP_CONCAT cuts its result at group_concat_max_len (1024 bytes by default on MySQL). The
			// job's transaction keeps this connection for the query below, so the raised limit holds there.
			template.execute("SET SESSION group_concat_max_len = 4294967295");
			//查询当前集群收集到的数据被修改过的集群名，表名，添加，修改，删除的id值，并根据id到数据库查询最新的信息
			List<Map<String, Object>> listTemp = template.queryForList("select table_name_,data_type_,GROUP_CONCAT(src_id_) ids,GROUP_CONCAT(id_) collect_ids from BIZ_CLUSTER_COLLECT_DATA group by table_name_,data_type_ order by table_name_");
			// Collects tables whose group must be dropped because either the source table or its
			// ods_ counterpart does not exist.
			List<String> delTableName = new ArrayList<String>();
			for(Map<String, Object> map : listTemp) {
				String tableName = map.get("table_name_").toString();
				String tableExistsSql = "SELECT count(1) FROM information_schema.tables WHERE table_schema = ? AND table_name = ?";
				// Tables no longer in the cluster schema, or without an ods_ table yet, are dropped
				// from listTemp. Their collect rows never reach tempIds, so they are not deleted.
				Integer tableCount = template.queryForObject(tableExistsSql, Integer.class, item.getDatabaseName(), tableName);
				// DATABASE() restricts the lookup to the schema of the ODS connection itself.
				Integer odsTableCount = odsTemplate.queryForObject("SELECT count(1) FROM information_schema.tables WHERE table_schema = DATABASE() AND table_name = ?",
						Integer.class, "ods_"+tableName);
				if(tableCount==0 || odsTableCount==0) delTableName.add(tableName);
			}
			if(delTableName.size()>0) {
				listTemp = listTemp.stream().filter(p->!delTableName.contains(p.get("table_name_"))).collect(Collectors.toList());
			}

			QueryWrapper<BizOdsTable> queryWrapper = new QueryWrapper<BizOdsTable>();
			queryWrapper.last(" limit 1");
			// The single fetched row only shows that at least one ODS table is registered. With
			// none, the provider is skipped and its collect rows are kept.
			BizOdsTable table = odsTableManager.getOne(queryWrapper);
			if(null == table) continue;

			List<String> tempIds = new ArrayList<String>();
			int insertNum = 0;
			int updateNum = 0;
			int delNum = 0;
			for(Map<String, Object> map : listTemp) {
				String ids = map.get("ids").toString();
				if(ids.length()>0) {
					// tempIds gets the collect row ids of every group that is replayed below and is
					// used for the final delete.
					tempIds.addAll( Arrays.asList(map.get("collect_ids").toString().split(",")));
				}

				String tableName = map.get("table_name_").toString();
				String dataType = map.get("data_type_").toString();
				// The limit -1 keeps empty trailing entries, so the placeholder count always
				// equals the entry count, e.g. "a,b" gives two arguments and "?,?".
				Object[] idArgs = ids.split(",", -1);
				if("1".equalsIgnoreCase(dataType)) {//添加
					//查询添加id的表数据
					String queryTableDataSql = "select * from "+tableName+" where id_ in ("+inPlaceholders(idArgs.length)+")";
					List<Map<String, Object>> queryTableData = template.queryForList(queryTableDataSql, idArgs);

					List<Object[]> param = new ArrayList<Object[]>();
					String insertSql = "insert into ods_"+tableName;
					for(int i=0;i<queryTableData.size();i++) {
						Map<String, Object> tableData = queryTableData.get(i);
						// These bookkeeping columns are dropped before copying. The map removal is
						// case-insensitive, so other spellings of these names go too.
						tableData.remove("REF_ID_");
						tableData.remove("F_form_data_rev_");
						tableData.remove("form_data_rev_");
						// The column list comes from the first row's key order only. Later rows
						// are added by value order, which matches because every row comes from the
						// same select.
						if(i==0) {
							String field = "";
							String val = "";
							for(String key : tableData.keySet()) {
								// A leading "F_" is removed, e.g. "F_name_" becomes "name_".
								key = key.replaceFirst("^F_", "");
								field +=key+",";
								val +="?,";
							}
							insertSql += "("+field.substring(0,field.length()-1) + ") values("+val.substring(0,val.length()-1)+")";
							param.add(tableData.values().toArray());
						}else {
							param.add(tableData.values().toArray());
						}
					}
					if(param.size()>0) {
						odsTemplate.batchUpdate(insertSql, param);
						// The insert count is the number of source rows found, which can be fewer
						// than the ids when some rows no longer exist.
						insertNum=param.size();
					}
				}else if("2".equalsIgnoreCase(dataType)) {//修改
					String queryTableDataSql = "select * from "+tableName+" where id_ in ("+inPlaceholders(idArgs.length)+")";
					List<Map<String, Object>> queryTableData = template.queryForList(queryTableDataSql, idArgs);
					List<String> sql = new ArrayList<String>();
					List<Object[]> sqlArgs = new ArrayList<Object[]>();
					for(int i=0;i<queryTableData.size();i++) {
						Map<String, Object> tableData = queryTableData.get(i);
						String id = tableData.get("id_").toString();
						String updateSql = "update ods_"+tableName+" set ";
						List<Object> args = new ArrayList<Object>();
						for(String key : tableData.keySet()) {
							if(!"REF_ID_".equalsIgnoreCase(key) && !"F_form_data_rev_".equalsIgnoreCase(key)
									&& !"form_data_rev_".equalsIgnoreCase(key) && !"id_".equalsIgnoreCase(key)) {
								String newKey = key.replaceFirst("^F_", "");
								// Null values are left out, so an update never clears an ODS
								// column to null and each row can build a different column list.
								if(null==tableData.get(key)) continue;
								updateSql +=  newKey + "= ?,";
								args.add(tableData.get(key));
							}
						}
						// Removes the trailing comma only when at least one column was appended.
						if(updateSql.indexOf(",")>1) {
							updateSql = updateSql.substring(0, updateSql.length()-1);
						}
						updateSql +=" where id_= ?";
						args.add(id);
						sql.add(updateSql);
						sqlArgs.add(args.toArray());
					}
					if(sql.size()>0) {
						// Updates run one at a time because each statement can have its own column
						// set.
						for(int j=0;j<sql.size();j++) {
							odsTemplate.update(sql.get(j), sqlArgs.get(j));
						}
						updateNum=sql.size();
					}
				}else if("3".equalsIgnoreCase(dataType)) {//删除
					if(StringUtil.isNotEmpty(ids)) {
						// Deletion sets IS_DELE_ to 1 rather than removing the ODS row. delNum
						// counts the ids sent, not the rows matched.
						odsTemplate.update("update ods_"+tableName+" set IS_DELE_=1 where id_ in ("+inPlaceholders(idArgs.length)+")", idArgs);
						delNum=idArgs.length;
					}
				}
				// 记录本次汇聚每张表每种变更的条数
				BizSchedulerCollectTimes collectTimes = new BizSchedulerCollectTimes();
				collectTimes.setClusterId(item.getId());
				collectTimes.setTableName("ods_"+tableName);
				collectTimes.setInsertNum(insertNum);
				collectTimes.setUpdateNum(updateNum);
				collectTimes.setDelNum(delNum);
				collectTimes.setCollectTime(LocalDateTime.now());
				collectTimesList.add(collectTimes);
				// The counters are reset so that the next group does not carry this group's
				// number.
				insertNum = 0;
				updateNum = 0;
				delNum = 0;
			}

			if(collectTimesList.size()>0) {
				// The list is shared across providers, but it is saved and cleared after each one,
				// so each batch holds one provider's groups.
				schedulerCollectTimesManager.saveBatch(collectTimesList);
				collectTimesList.clear();
			}
			//清除临时表数据
			if(tempIds.size()>0) {
            	template.update("delete from BIZ_CLUSTER_COLLECT_DATA where id_ in ("+inPlaceholders(tempIds.size())+")", tempIds.toArray());
            }
		}
		//更新表总数
        String updateTableTotalSql = "update BIZ_ODS_CATALOGS_TABLE set TOTAL_NUM_=? where TABLE_NAME_EN_= ?";
        List<Object[]> paramList = new ArrayList<Object[]>();
        List<BizOdsTable> tableList = odsTableManager.queryDeployed();
        for(BizOdsTable table : tableList) {
			String queryTableCount = "select count(*) from "+table.getTableNameEn();
			Integer count = odsTemplate.queryForObject(queryTableCount, Integer.class);
			Object[] params = {count,table.getTableNameEn()};
			paramList.add(params);
		}
		if(paramList.size()>0) jdbcTemplate.batchUpdate(updateTableTotalSql, paramList);
	}

	/**
	 * Builds a comma-joined run of "?" markers for IN lists, e.g. 3 gives "?,?,?" and 0 gives an
	 * empty string.
	 */
	private static String inPlaceholders(int size) {
		return String.join(",", Collections.nCopies(size, "?"));
	}
}
