/*
 * Keeps the registry of business cluster tables and their field rows, and turns them into real
 * tables, triggers and data on the database named by the cluster's mode record. Tables enter the
 * registry through Excel import, saveTableVo or copyTable. queryTableSql builds CREATE TABLE text
 * from the field rows, or returns SQL already stored on the table. Deploy and deployDotHaveTable
 * run that SQL through a JdbcTemplate looked up by the mode's database alias, mark the table
 * deployed, and create three triggers that are recorded through triggerManager. Field type "1"
 * marks the management columns added by addManageField; type "2" marks user-defined columns. Type
 * "2" columns drive data queries, Excel templates and row import.
 */
package com.alrania.dataShare.dataCollect.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.exception.BaseException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.FileUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.base.util.UniqueIdUtil;
import com.alrania.dataShare.dataCollect.dao.BizClusterTableDao;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoModeManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableFieldManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableTriggerManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTempDataLogManager;
import com.alrania.dataShare.dataCollect.model.BizClusterInfo;
import com.alrania.dataShare.dataCollect.model.BizClusterInfoMode;
import com.alrania.dataShare.dataCollect.model.BizClusterTable;
import com.alrania.dataShare.dataCollect.model.BizClusterTableField;
import com.alrania.dataShare.dataCollect.model.BizClusterTableTrigger;
import com.alrania.dataShare.dataCollect.model.BizClusterTempDataLog;
import com.alrania.dataShare.dataCollect.vo.BizClusterTableVo;
import com.alrania.dataShare.dataCollect.vo.TableDetailVo;
import com.alrania.dataShare.dataResource.ods.vo.CopyTableVo;
import com.alrania.dataShare.factory.QueryDataTableFactory;
import com.alrania.dataShare.factory.QueryParam;
import com.alrania.dataShare.factory.QueryParamVo;
import com.alrania.dataShare.factory.QueryResultData;
import com.alrania.dataShare.util.FieldUtil;
import com.alrania.dataShare.util.MySQLUtils;
import com.alrania.poi.util.ExcelTool;
import com.alrania.poi.util.ExcelUtil;
import com.alrania.uc.api.impl.util.ContextUtil;
import com.alrania.uc.api.model.IGroup;
import com.alrania.uc.api.model.IUser;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service over the BizClusterTable DAO. count, list, getById, saveOrUpdate, update and
 * removeById all come from BaseManagerImpl and act on the registry rows, not on the physical
 * tables.
 */
@Service
public class BizClusterTableManagerImpl extends BaseManagerImpl<BizClusterTableDao, BizClusterTable> implements BizClusterTableManager {


	/**
	 * Looked up with the cluster id itself. It supplies the database alias, database type and the
	 * company and system names used for triggers and logs.
	 */
	@Resource
	BizClusterInfoModeManager infoModeManager;

	/**
	 * Also looked up by cluster id. Its sysTableCode is the prefix joined with "_" to every
	 * English table name.
	 */
	@Resource
	BizClusterInfoManager infoManager;

	@Resource
	BizClusterTableFieldManager fieldManager;


	/**
	 * Gets one log row for each data row that importMain inserts, linked through srcId to the
	 * generated ID_.
	 */
	@Resource
	BizClusterTempDataLogManager tempDataLogManager;


	/**
	 * Stores the trigger records written by Deploy and createTrigger. createdTrigger writes none.
	 */
	@Resource
	BizClusterTableTriggerManager triggerManager;

	/**
	 * 查询表是否存在
	 * @param tableName
	 * @return
	 */
	public boolean checkTable(String tableName){
		// Checks the registry only, never the physical database. The name must already carry the
		// cluster prefix, for example "HR_staff".
		QueryWrapper<BizClusterTable> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("TABLE_NAME_EN_",tableName);
		int count  = this.count(queryWrapper);
		if(count>0){
			return true;
		}
		return false;
	}


	/**
	 * 表编码
	 * @param code
	 * @return
	 */
	public boolean checkTableCode(String code){
		// Same registry count as checkTable, matched on CODE_. Any count above zero returns true.
		QueryWrapper<BizClusterTable> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("CODE_",code);
		int count  = this.count(queryWrapper);
		if(count>0){
			return true;
		}
		return false;
	}


	/**
	 * 导入
	 * @param file
	 * @param clusterInfoId
	 * @throws Exception
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void export(MultipartFile file, String clusterInfoId) throws Exception {
		// Despite its name this imports a workbook of table definitions into BizClusterTableVo
		// rows for the given cluster.
		ExcelTool<BizClusterTableVo> util = new ExcelTool<BizClusterTableVo>(BizClusterTableVo.class);
		List<BizClusterTableVo> list =util.importExcel(file.getInputStream(), 3, 4);
		// Rows with a blank English table name are dropped first. If none remain, the whole upload
		// is rejected before anything is written.
		list = list.stream().filter(p-> StringUtils.isNotBlank(p.getTableName())).collect(Collectors.toList());
		if(list.size() ==0){
			throw new BaseException("表没有检测到需要导入的数据，注意中文名不能为空。");
		}
		// 校验表名称和编码
		for(BizClusterTableVo vo:list){

			// The first pass validates every row before any insert, so one bad row rejects the
			// whole file. The duplicate check uses sysTableCode + "_" + tableName, which is the
			// same form stored at the prefix step below.
			if(StringUtil.isEmpty(vo.getTableCn())){
				throw new BaseException("表"+vo.getName()+"中文名不能为空");
			}
			if(StringUtil.isEmpty(vo.getTableName())){
				throw new BaseException("表"+vo.getName()+"英文名不能为空");
			}
			if(this.checkTable(infoManager.getById(clusterInfoId).getSysTableCode()+"_"+vo.getTableName())){
				throw new BaseException("表【"+vo.getName()+"("+vo.getTableName()+")】已经存在");
			}
			if(this.checkTableCode(vo.getCode())){
				throw new BaseException("表【"+vo.getName()+"("+vo.getCode()+")】已经存在");
			}
		}
		// The second pass creates the rows. A row with an empty code is skipped without error.
		for(BizClusterTableVo vo:list){

			if(StringUtil.isEmpty(vo.getCode())){
				continue;
			}

			BizClusterTable table = BizClusterTableVo.parseTable(vo);
			BizClusterInfo info = infoManager.getById(clusterInfoId);
			// The mode record is fetched with the same id as the cluster info. It provides the
			// database alias stored as dbSourceId.
			BizClusterInfoMode infoMode	 = infoModeManager.getById(clusterInfoId);
			table.setDbSourceId(infoMode.getDatabaseAlias());
			table.setTableNameCh(vo.getTableCn());

			// Prefixes the parsed English name. With prefix "HR" and name "staff", the stored name
			// is "HR_staff".
			table.setTableNameEn(info.getSysTableCode()+"_"+table.getTableNameEn());

			table.setClusterId(clusterInfoId);
			// New tables start neither created nor deployed. Deploy and the deploy* methods refuse
			// a table whose deployed flag is already 1.
			table.setIsCreateTable(0); // todo 这里需要根据业务配置
			table.setDeployed(0); // 0未发布，1已发布，// todo 这里需要根据业务配置
			table.setIsDele("0");
			table.setTablePrefixCode(info.getSysTableCode());
			// The method is transactional with rollbackFor Exception, so a failure on a later row
			// also undoes rows created earlier in the loop.
			this.create(table);
		}

	}

	/**
	 * 表发布
	 * @param tableId
	 * @return
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void Deploy(String tableId) throws Exception{
		Assert.notNull(tableId, "表ID不能为空");
		BizClusterTable table = this.getById(tableId);
		// Comparing through Integer.valueOf(1).equals treats a null deployed flag as not deployed.
		if(Integer.valueOf(1).equals(table.getDeployed())){
			throw new ApplicationException("表已经发布，不能重复发布");
		}
		List<BizClusterTableField> fieldList = fieldManager.queryFieldByTableId(tableId);
		// A table needs at least one field row, or the generated CREATE TABLE would have no
		// columns.
		if(fieldList.size() ==0){
			throw new ApplicationException("表内没有字段不能发布");
		}
		BizClusterInfoMode info = infoModeManager.getById(table.getClusterId());
		// The DDL and triggers run on the database bound to the mode's alias, not on the one
		// holding the registry.
		JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(info.getDatabaseAlias());

		table.setIsCreateTable(1);
		table.setDeployed(1); // 0未发布，1已发布
		table.setDeployedTime(LocalDateTime.now());
		// If createTableSql is blank, queryTableSql generates the text. Storing it here means
		// later calls return this same text.
		table.setCreateTableSql(this.queryTableSql(tableId));
		// The CREATE runs before the registry update, so if it fails the table is not marked
		// deployed.
		template.execute(table.getCreateTableSql());
		this.update(table);

		// 根据发布建表成功后创建触发器
		Map<String,String> triggerMap = MySQLUtils.createTiger(template, table.getTableNameEn(),
				info.getCompanyName(), info.getSysName(), info.getSysCode(), table.getName(), table.getCode());

		// createTiger returns the SQL it ran, keyed "insert", "update" and "delete". Each key
		// becomes one trigger record with type "1", "2" or "3". The codes follow the English table
		// name, for example "HR_staff_insert_tiger".
		BizClusterTableTrigger triggerInsert = new BizClusterTableTrigger();
		triggerInsert.setIsCreateTable(1); // 0未发布，1已发布
		triggerInsert.setMouldCode(table.getCode());
		triggerInsert.setMouldName(table.getTableNameCh());
		triggerInsert.setTableId(tableId);
		triggerInsert.setTriggerSql(triggerMap.get("insert"));
		triggerInsert.setTriggerType("1"); //触发器1插入、2修改、3删除
		triggerInsert.setName(table.getTableNameCh()+"添加数据触发器");
		triggerInsert.setCode(table.getTableNameEn()+"_insert_tiger");

		triggerManager.create(triggerInsert);

		BizClusterTableTrigger triggerUpdate = new BizClusterTableTrigger();
		triggerUpdate.setIsCreateTable(1); // 0未发布，1已发布
		triggerUpdate.setMouldCode(table.getCode());
		triggerUpdate.setMouldName(table.getTableNameCh());
		triggerUpdate.setTableId(tableId);
		triggerUpdate.setTriggerSql(triggerMap.get("update"));
		triggerUpdate.setTriggerType("2"); //触发器1插入、2修改、3删除
		triggerUpdate.setName(table.getTableNameCh()+"修改数据触发器");
		triggerUpdate.setCode(table.getTableNameEn()+"_update_tiger");

		triggerManager.create(triggerUpdate);

		BizClusterTableTrigger triggerDelete = new BizClusterTableTrigger();
		triggerDelete.setIsCreateTable(1); // 0未发布，1已发布
		triggerDelete.setMouldCode(table.getCode());
		triggerDelete.setMouldName(table.getTableNameCh());
		triggerDelete.setTableId(tableId);
		triggerDelete.setTriggerSql(triggerMap.get("delete"));
		triggerDelete.setTriggerType("3"); //触发器1插入、2修改、3删除
		triggerDelete.setName(table.getTableNameCh()+"删除数据触发器");
		triggerDelete.setCode(table.getTableNameEn()+"_delete_tiger");

		triggerManager.create(triggerDelete);

	}

	/**
	 * 保存表和表字段
	 * @param vo
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void saveTableVo(TableDetailVo vo) {
		// saveOrUpdate assigns an id to a new table, which the field lookup and the tableId set on
		// each field rely on.
		BizClusterTable table = vo.getTable();
		saveOrUpdate(table);

		//  清除原建字段
		List<BizClusterTableField> oldFields = fieldManager.queryFieldByTableId(table.getId());
		// Only the user-defined type "2" fields are deleted. The type "1" management fields stay,
		// so a re-save does not duplicate them.
		if(BeanUtils.isNotEmpty(oldFields) && oldFields.size() > 0 ){

			fieldManager.removeByIds(oldFields.stream().filter(
					p-> "2".equals(p.getFieldType())
			).map(entity -> entity.getId()).collect(Collectors.toList()));
		}

		List<BizClusterTableField> listField = vo.getFieldList();

		// Management fields are added only when the table had no fields before, which is its first
		// save. addManageField appends to listField in place, so that list must be mutable.
		if(oldFields.size()==0){
			// 添加受保护的字段
			this.addManageField(listField);
		}

		// 设置字段的关联表
		for(BizClusterTableField item:listField){
			// Clearing ids makes saveBatch insert fresh rows instead of updating the deleted ones.
			// The column name is copied from the code, so fieldName always equals code for fields
			// saved here.
			item.setTableId(table.getId());
			item.setFieldName(item.getCode());
			item.setId(null);
		}

		// saveBatch is skipped for an empty list.
		if(listField.size() > 0){
			fieldManager.saveBatch(listField);
		}

   }


	/**
	 * 根据表ID查询表结构
	 * @param tableId
	 * @return TableDetailVo
	 * @throws Exception
	 */
	@Override
	public TableDetailVo queryTableVo(String tableId) throws Exception{

		// Throws when the table is missing. The field list comes back in whatever order
		// queryFieldByTableId returns.
		Assert.notNull(tableId, "表ID不能为空");
		TableDetailVo vo = new TableDetailVo();
		BizClusterTable table = this.getById(tableId);
		if(null == table){
			throw new BaseException("未查询到表");
		}
		vo.setTable(table);
		vo.setFieldList(fieldManager.queryFieldByTableId(tableId));;
		return vo;
	}

	/**
	 * 创建表
	 * @param tableId
	 * @return
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void createdTable(String tableId) throws Exception{

		// Runs the CREATE TABLE and sets only isCreateTable. The deployed flag and time stay
		// unchanged, and no triggers are created.
		Assert.notNull(tableId, "表ID不能为空");
		BizClusterTable table = this.getById(tableId);
		List<BizClusterTableField> fieldList = fieldManager.queryFieldByTableId(tableId);
		BizClusterInfoMode info = infoModeManager.getById(table.getClusterId());
			// 连接外部数据库
		JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(info.getDatabaseAlias());

		table.setIsCreateTable(1); // todo 这里需要根据业务配置
		template.execute(this.queryTableSql(tableId));

		this.update(table);

	}


	/**
	 * 创建触发器
	 * @param tableId
	 * @return
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void createdTrigger(String tableId) throws Exception{
		// Creates the three triggers on the database only. Unlike Deploy and createTrigger, it
		// writes no BizClusterTableTrigger records.
		Assert.notNull(tableId, "表ID不能为空");
		BizClusterTable table = this.getById(tableId);
		// 连接外部数据库
		BizClusterInfoMode info = infoModeManager.getById(table.getClusterId());
		JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(info.getDatabaseAlias());

		MySQLUtils.createTiger(template, table.getTableNameEn(),
				info.getCompanyName(), info.getSysName(), info.getSysCode(), table.getName(), table.getCode());
	}


	/**
	 * 查询触发器sql语句
	 * @param tableId
	 * @return
	 */
	@Override
	public List<Map<String, String>> queryTriggerSql(String tableId) throws Exception{


		// Builds the trigger SQL text without executing anything. The result holds three maps with
		// keys "sql", "name" and "type", in insert, update, delete order.
		BizClusterTable table = this.getById(tableId);
		BizClusterInfoMode info = infoModeManager.getById(table.getClusterId());


		String tableName = table.getTableNameEn();
		String companyName = info.getCompanyName();
		String sysName = info.getSysName();
		String sysCode = info.getSysCode();
		String name = table.getName();
		String code = table.getCode();

		// The last two arguments pair each event with the same type codes "1", "2" and "3" that
		// Deploy stores on its trigger records.
		String insertTriggerSql = MySQLUtils.initTriggerSql(tableName,companyName,sysName,sysCode,name,code,"INSERT","1");
		String updateTriggerSql = MySQLUtils.initTriggerSql(tableName,companyName,sysName,sysCode,name,code,"UPDATE","2");
		String deleteTriggerSql = MySQLUtils.initTriggerSql(tableName,companyName,sysName,sysCode,name,code,"DELETE","3");

		List<Map<String,String>> triggers = new ArrayList<Map<String, String>>();
		Map<String,String> triggerInsertMap = new HashMap<String, String>();
		triggerInsertMap.put("sql",insertTriggerSql);
		triggerInsertMap.put("name",tableName+"_insert_tiger ");
		triggerInsertMap.put("type","INSERT");

		Map<String,String> triggerUpdateMap = new HashMap<String, String>();
		triggerUpdateMap.put("sql",updateTriggerSql);
		triggerUpdateMap.put("name",tableName+"_update_tiger ");
		triggerUpdateMap.put("type","UPDATE");

		Map<String,String> triggerDelMap = new HashMap<String, String>();
		triggerDelMap.put("sql",deleteTriggerSql);
		triggerDelMap.put("name",tableName+"_delete_tiger ");
		triggerDelMap.put("type","DELETE");

		triggers.add(triggerInsertMap);
		triggers.add(triggerUpdateMap);
		triggers.add(triggerDelMap);

		return triggers;
	}


	/**
	 * 添加默认受保护的字段
	 * @param fieldList
	 */
	static void addManageField(List<BizClusterTableField> fieldList){
		// todo 需要加入其他表不是 业务字段
		BizClusterTableField createBy = new BizClusterTableField();
		// CREATE_BY_, CREATE_ORG_ID_ and CREATE_TIME_ are the columns importMain fills with the
		// current user, the current group and now(). A generated table needs them for those
		// inserts to work.
		createBy.setFieldName("CREATE_BY_") ;
		createBy.setName("创建人") ;
		createBy.setCode("CREATE_BY_") ;
		createBy.setDesc("创建人") ;
		createBy.setDataType("varchar") ;
		createBy.setAttrLength(200); //长度
		createBy.setIsPk("0"); //0否，1是
		createBy.setIsRequired("0"); //0否，1是
		createBy.setIsEncrypt("0"); //0否，1是是否加密
		createBy.setDecimalLen(0); //小数位数
		createBy.setFieldType("1");
		createBy.setIsDele("0");

		BizClusterTableField createOrgId = new BizClusterTableField();
		createOrgId.setFieldName("CREATE_ORG_ID_") ;
		createOrgId.setName("创建单位") ;
		createOrgId.setCode("CREATE_ORG_ID_") ;
		createOrgId.setDesc("创建单位") ;
		createOrgId.setDataType("varchar") ;
		createOrgId.setAttrLength(200); //长度
		createOrgId.setIsPk("0"); //0否，1是
		createOrgId.setIsRequired("0"); //0否，1是
		createOrgId.setIsEncrypt("0"); //0否，1是是否加密
		createOrgId.setDecimalLen(0); //小数位数
		createOrgId.setFieldType("1");
		createOrgId.setIsDele("0");

		BizClusterTableField createTime = new BizClusterTableField();
		createTime.setFieldName("CREATE_TIME_") ;
		createTime.setName("创建时间") ;
		createTime.setCode("CREATE_TIME_") ;
		createTime.setDesc("创建时间") ;
		createTime.setDataType("date") ;
		createTime.setAttrLength(0); //长度
		createTime.setIsPk("0"); //0否，1是
		createTime.setIsRequired("0"); //0否，1是
		createTime.setIsEncrypt("0"); //0否，1是是否加密
		createTime.setDecimalLen(0); //小数位数
		createTime.setFieldType("1");
		createTime.setIsDele("0");

		// ID_ is the only field here with isPk "1". Unless other fields are flagged too,
		// queryTableSql emits PRIMARY KEY (ID_) from it.
		BizClusterTableField id = new BizClusterTableField();
		id.setFieldName("ID_") ;
		id.setName("主键") ;
		id.setCode("ID_") ;
		id.setDesc("主键") ;
		id.setDataType("varchar") ;
		id.setAttrLength(500); //长度
		id.setIsPk("1"); //0否，1是
		id.setIsRequired("0"); //0否，1是
		id.setIsEncrypt("0"); //0否，1是是否加密
		id.setDecimalLen(0); //小数位数
		id.setFieldType("1");
		id.setIsDele("0");
		id.setSn(-1);

		// The code set is built once from the incoming list, so a caller field with the same code
		// wins. For example, a list that already has ID_ gains only the three CREATE_* fields.
		Set<String> set = fieldList.stream().map(entity->entity.getCode()).collect(Collectors.toSet());
		if(!set.contains(createBy.getCode())){
			fieldList.add(createBy);
		}

		if(!set.contains(createOrgId.getCode())){
			fieldList.add(createOrgId);
		}

		if(!set.contains(createTime.getCode())){
			fieldList.add(createTime);
		}

		if(!set.contains(id.getCode())){
			fieldList.add(id);
		}

	}

	/**
	 * 生成建表SQL，已保存的建表语句优先
	 * @param tableId
	 * @return
	 * @throws Exception
	 */
	@Override
	public String queryTableSql(String tableId) throws Exception{



		BizClusterTable table = this.getById(tableId);
		// Stored SQL always wins. This includes text a caller supplied through deployDotHaveTable,
		// so later field edits do not change it.
		if(StringUtils.isNotBlank(table.getCreateTableSql())){
			return table.getCreateTableSql();
		}

		List<BizClusterTableField> fieldList = fieldManager.queryFieldByTableId(tableId);

		// For fields ID_ (primary key) and NAME_ (required), the output is roughly "CREATE TABLE
		// HR_staff (\nID_ <type> NULL ,\nNAME_ <type> NOT NULL  ,\nPRIMARY KEY (ID_)\n);". Each
		// <type> comes from FieldUtil.
		StringBuffer sb = new StringBuffer();
		String pkColumn = null;
		sb.append("CREATE TABLE " + table .getTableNameEn()+ " (\n");

		for(int i = 0;i< fieldList.size();i++){
			BizClusterTableField cm = fieldList.get(i);

			// A null length becomes 0 and null decimals become 4. attrLength is passed twice to
			// getColumnType.
			Integer attrLength = cm.getAttrLength()==null?0:cm.getAttrLength();
			Integer decimalLen = cm.getDecimalLen()==null?4:cm.getDecimalLen();

			sb.append(cm.getFieldName()).append(" ");
			sb.append(FieldUtil.getColumnType(cm.getDataType(), attrLength, attrLength, decimalLen));
			// Only isRequired "1" gives NOT NULL. Any other value, including null, gives NULL.
			sb.append(("1".equals(cm.getIsRequired())? " NOT NULL ":" NULL"));
			sb.append(" ");
			String defaultValue = cm.getDefaultValue();
			// A default is written only when the value is non-empty and the type is not clob. The
			// value is quoted through MySQLUtils.literal. The two branches differ only by a
			// trailing space.
			if ((org.apache.commons.lang.StringUtils.isNotEmpty(defaultValue))&&(!"clob".equals(cm.getDataType()))) {
				if (("number".equals(cm.getDataType())) || ("int".equals(cm.getDataType()))) {
					sb.append(" default " + MySQLUtils.literal(defaultValue));
				} else {
					sb.append(" default " + MySQLUtils.literal(defaultValue) + " ");
				}
			}
			// Every field flagged "1" joins the key. ID_ and CODE_ become "ID_,CODE_", giving a
			// composite PRIMARY KEY.
			if ("1".equals(cm.getIsPk())) {
				if (pkColumn == null) {
					pkColumn = cm.getFieldName();
				} else {
					pkColumn = pkColumn + "," + cm.getFieldName();
				}
			}
			if ((cm.getDesc() != null) && (cm.getDesc().length() > 0)) {
				sb.append(" COMMENT " + MySQLUtils.literal(cm.getDesc()));
			}
			// Commas go only between columns. The PRIMARY KEY clause adds its own leading comma.
			if (i < fieldList.size() - 1) {
				sb.append(",\n");
			}
		}
		if (pkColumn != null) {
			sb.append(",\nPRIMARY KEY (" + pkColumn + ")");
		}
		sb.append("\n)");
		// The table comment comes from description and is left out when that is null or empty.
		if ((table.getDescription() != null) &&
				(table.getDescription().length() > 0)) {
			sb.append(" COMMENT=" + MySQLUtils.literal(table.getDescription()));
		}
		sb.append(";");
		System.out.println(sb);
		return sb.toString();
	}


	/**
	 * 查询表数据
	 * @param queryParamVo
	 * @return
	 * @throws Exception
	 */
	@Override
	public QueryResultData queryTableData(QueryParamVo queryParamVo) throws Exception{
		// Either the id or the English name is required. When both are present, the id is used.
		if(StringUtil.isEmpty(queryParamVo.getTableId()) && StringUtil.isEmpty(queryParamVo.getTableName())){
			throw new ApplicationException("表ID或者表名不能为空");
		}
		QueryParam queryParam = new QueryParam();
		// queryParam is filled from the vo, so the getTableId check below reads the caller's
		// value.
		BeanUtils.copyNotNullProperties(queryParam,queryParamVo);
		BizClusterTable table = null;
		if(StringUtil.isNotEmpty(queryParam.getTableId())){
			table = this.getById(queryParam.getTableId());
		}else{
			QueryWrapper<BizClusterTable> queryWrapper = new QueryWrapper<>();
			queryWrapper.eq("TABLE_NAME_EN_",queryParamVo.getTableName());
			// Matches the full prefixed English name. selectOne expects at most one registry row
			// with that name.
			table = this.baseMapper.selectOne(queryWrapper);
		}
		// An unknown table yields null rather than an exception.
		if(table == null){
			return null;
		}
		BizClusterInfoMode infoMode = infoModeManager.getById(table.getClusterId());

		queryParam.setTableName(table.getTableNameEn());
		List<BizClusterTableField> fieldList = fieldManager.queryFieldByTableId(table.getId());

		Map<String, String> field = new HashMap<String, String>();

		// Only user-defined type "2" fields are exposed, mapped code to display name. ID_ is
		// always added, and the CREATE_* columns are left out.
		for(BizClusterTableField item:fieldList){
			if("2".equals(item.getFieldType())){
				field.put(item.getCode(), item.getName());
			}
		}
		//主键
		field.put("ID_", "主键");

		queryParam.setField(field);

		JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(infoMode.getDatabaseAlias());

		queryParam.setJdbcTemplate(template);
		queryParam.setDbType(infoMode.getDatabaseType());

		// The factory runs the query with the mode's JdbcTemplate and database type, reading the
		// physical table by its English name.
		return QueryDataTableFactory.getTableData(queryParam);
	}


	/**
	 * 查询已经发布的表
	 * @return
	 */
	@Override
	public List<BizClusterTable> queryDeployed(){
		QueryWrapper<BizClusterTable> queryWrapper = new QueryWrapper();
		// Deployed tables are those with DEPLOYED_ equal to 1, whichever cluster they belong to.
		queryWrapper.eq("DEPLOYED_",1);
		return this.list(queryWrapper);
	}


	/**
	 * 根据集群ID查询表
	 * @param clusterId
	 * @return
	 */
	@Override
	public List<BizClusterTable> queryTableByClusterId(String clusterId) throws Exception{
		QueryWrapper<BizClusterTable> queryWrapper = new QueryWrapper();
		queryWrapper.eq("CLUSTER_ID_",clusterId);
		return this.list(queryWrapper);
	}

	/**
	 * 获取资源表的导入模板
	 * @param response
	 * @param tableId
	 * @throws IOException
	 * @throws Exception
	 */
	@Override
	public void downloadMainTempFile(HttpServletResponse response,String tableId) throws IOException, Exception {
		// Throws when the table has no fields at all. If it has only type "1" fields, the sheet
		// gets no data columns.
		BizClusterTable table = this.getById(tableId);

		List<BizClusterTableField> field = fieldManager.queryFieldByTableId(tableId);
		if(field.size() == 0){
			throw new ApplicationException("资源表未设置字段。");
		}

		// A LinkedHashMap keeps the field order for the header columns. Each entry maps a field
		// name to its desc, and importMain later matches headers by desc or name.
		Map<String, String> exportMap = new LinkedHashMap<String, String>();
		for(BizClusterTableField item:field){
			if("2".equalsIgnoreCase(item.getFieldType())){
				exportMap.put(item.getName(),item.getDesc());
			}
		}

		//设置表头
		HSSFWorkbook book = ExcelUtil.exportExcel(table.getName(),12, exportMap, new ArrayList(), 0);
		// The workbook is written to a timestamped file under the temp directory, streamed to the
		// response, and then the file is deleted.
		String rootRealPath = (FileUtil.getIoTmpdir() + "/temp/").replace("/", File.separator);
		FileUtil.createFolder(rootRealPath, true);
		String path = rootRealPath + File.separator + System.currentTimeMillis() + ".xls";
		book.write(new File(path));
		table.setDatafileDownUrl(path);
		ExcelUtil.downloadExcel(book, (table.getName()+"_导入模板"), response);
		new File(path).delete();
	}

	/**
	 * 导入表数据MySQL专用
	 * @param file
	 * @throws IOException
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void importMain(MultipartFile file,String tableId) throws Exception{
		// Expects the physical table to exist with ID_ and the three CREATE_* columns. Each Excel
		// row becomes one INSERT plus one log record.
		BizClusterTable table = this.getById(tableId);
		List<BizClusterTableField> fieldLists = fieldManager.queryFieldByTableId(tableId);
		Map<String, String> nameFieldMap = new HashMap<String, String>();
		for(BizClusterTableField field:fieldLists){
			if("2".equalsIgnoreCase(field.getFieldType())){
				// Maps a header text (desc) to its column name, for type "2" fields only.
				nameFieldMap.put(field.getDesc(), field.getFieldName());
			}
		}

		// Each row comes back as a map from header text to cell text.
		List<Map<String, String>> rows = ExcelUtil.ImportDate( file);
		BizClusterInfoMode infoMode = infoModeManager.getById(table.getClusterId());

		JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(infoMode.getDatabaseAlias());

		// The current user and group fill CREATE_BY_ and CREATE_ORG_ID_ on every inserted row.
		IUser user = ContextUtil.getCurrentUser();
		IGroup group = ContextUtil.getCurrentGroup();
		String uId = user.getUserId();
		String orgId = group.getGroupId();

		for (Map<String, String> row : rows) {
			StringBuffer sql = new StringBuffer("insert into ");
			List<String> fields = new ArrayList<>();
			List<Object> values = new ArrayList<>();

			//先把id赋值
			fields.add(BizClusterTableField.PK_NAME);
			// A fresh suid goes first as ID_. The same value is stored as srcId on the log record.
			String bizId = UniqueIdUtil.getSuid();
			values.add(bizId);
			for (Map.Entry<String, String> map : row.entrySet()) {
				// Empty cells are skipped, so their columns are left out of this row's INSERT.
				if (!BeanUtils.isNotEmpty(map.getValue())) continue;
				String key = map.getKey();
				String field = getFieldName(key, fieldLists,  nameFieldMap.get(key));
				// Unmatched headers are dropped. ID_ and F_form_data_rev_ are skipped so a sheet
				// cannot override the generated id.
				if (StringUtil.isEmpty(field) || "ID_".equalsIgnoreCase(field) || "F_form_data_rev_".equalsIgnoreCase(field))  continue;
				fields.add(field);
				// 数据值以参数绑定方式写入
				values.add(map.getValue());
			}
			// The values must follow the column order: id, the row values, then user and org.
			// CREATE_TIME_ uses now() instead of a placeholder. With two mapped cells the columns
			// are ID_,A,B,CREATE_BY_,CREATE_ORG_ID_,CREATE_TIME_ against five "?" plus now().
			values.add(uId);
			values.add(orgId);
			sql.append(table.getTableNameEn());
			sql.append("("+ String.join(",", fields)+",CREATE_BY_,CREATE_ORG_ID_,CREATE_TIME_)");
			sql.append(" values ");
			sql.append("("+ String.join(",", Collections.nCopies(values.size(), "?"))+",now())");

			// Cell values go in as bound parameters. Only the table and column names are spliced
			// into the SQL text.
			template.update(sql.toString(), values.toArray());

			BizClusterTempDataLog log = new BizClusterTempDataLog();
			//数据库信息
			log.setCompanyName(infoMode.getCompanyName());
			log.setSysName(infoMode.getSysName());
			log.setSysCode(infoMode.getSysCode());

			log.setName(table.getName());
			log.setCode(table.getCode());
			log.setDataType(1);
			log.setCreateTime(LocalDateTime.now());
			log.setTableName(table.getTableNameEn());
			log.setSrcId(bizId);

			// The log is saved in the same transactional method as the inserts, one per inserted
			// row.
			tempDataLogManager.save(log);
		}
	}



	/**
	 * Returns the column name of the first field, of any type, whose desc equals the header, or
	 * whose name equals the mapped fieldName. Returns "" when none match, and importMain treats
	 * that as skip.
	 */
	private String getFieldName(String key, List<BizClusterTableField> columnList, String fieldName) {
		for (BizClusterTableField boAtt : columnList) {
			if (key.equals(boAtt.getDesc()) || (fieldName != null && fieldName.equals(boAtt.getName()))) {
				return boAtt.getFieldName();
			}
		}
		return "";
	}

	/**
	 * Returns the data type of the first field whose desc equals key or whose name equals
	 * fieldName, or "" when none does.
	 */
	private String getDataType(String key, List<BizClusterTableField> columnList, String fieldName) {
		for (BizClusterTableField boAtt : columnList) {
			if (boAtt.getDesc().equals(key) || boAtt.getName().equals(fieldName)) {
				return boAtt.getDataType();
			}
		}
		return "";
	}


	@Override
	public IPage<BizClusterTable> getClusterTableQueryList(QueryFilter<BizClusterTable> queryFilter) throws Exception{
		// Converts the filter's page bean and conditions into a MyBatis-Plus page and wrapper for
		// the DAO's custom list query.
		return this.baseMapper.getClusterTableQueryList(convert2IPage(queryFilter.getPageBean()),
				convert2Wrapper(queryFilter, currentModelClass()));
	}


	@Transactional
	@Override
	public void deployHaveTable(String tableId,String createTrigger) throws Exception{

		// For a table that already exists on the database: it only flags the registry row and runs
		// no DDL. Triggers are created only when createTrigger is "1".
		BizClusterTable table = this.get(tableId);
		if(Integer.valueOf(1).equals(table.getDeployed())){
			throw new ApplicationException("表已经发布，不能从重复，如果有问题请联系管理员");
		}
		table.setIsCreateTable(1); // todo 这里需要根据业务配置
		table.setDeployed(1); // 0未发布，1已发布
		table.setDeployedTime(LocalDateTime.now());
		this.update(table);
		if("1".equals(createTrigger)){
			BizClusterInfoMode infoMode	 = infoModeManager.getById(table.getClusterId());
			JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(infoMode.getDatabaseAlias());

			this.createTrigger( template,  table);
		}
	}

	@Transactional
	@Override
	public void deployDotHaveTable(String tableId,String tableSql,String createTrigger) throws Exception{

		// Runs the caller's SQL instead of generated text. Storing it as createTableSql makes
		// later queryTableSql calls return it.
		BizClusterTable table = this.get(tableId);
		List<BizClusterTableField> tableFields = fieldManager.queryFieldByTableId(tableId);

		if(Integer.valueOf(1).equals(table.getDeployed())){
			throw new ApplicationException("表已经发布，不能从重复，如果有问题请联系管理员");
		}
		if(tableFields.size() == 0){
			throw new ApplicationException("表内没有字段不能发布");
		}
		table.setCreateTableSql(tableSql);
		BizClusterInfoMode infoMode	 = infoModeManager.getById(table.getClusterId());
		JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(infoMode.getDatabaseAlias());

		table.setIsCreateTable(1); // todo 这里需要根据业务配置
		table.setDeployed(1); // 0未发布，1已发布
		table.setDeployedTime(LocalDateTime.now());
		table.setCreateTableSql(tableSql);

		// The DDL runs before the registry update, so if it fails the table stays undeployed.
		template.execute(table.getCreateTableSql());
		this.update(table);
		if("1".equals(createTrigger)){

			this.createTrigger( template,  table);
		}
	}

	/**
	 * The trigger step shared by both deploy* methods. The caller must pass the template for the
	 * table's mode. The mode is fetched again here only for the company and system names.
	 */
	public void createTrigger(JdbcTemplate template, BizClusterTable table){

		String tableId = table.getId();

		BizClusterInfoMode info = infoModeManager.getById(table.getClusterId());

		// 根据发布建表成功后创建触发器
		Map<String,String> triggerMap = MySQLUtils.createTiger(template, table.getTableNameEn(),
				info.getCompanyName(), info.getSysName(), info.getSysCode(), table.getName(), table.getCode());

		BizClusterTableTrigger triggerInsert = new BizClusterTableTrigger();
		triggerInsert.setIsCreateTable(1); // 0未发布，1已发布
		triggerInsert.setMouldCode(table.getCode());
		triggerInsert.setMouldName(table.getTableNameCh());
		triggerInsert.setTableId(tableId);
		triggerInsert.setTriggerSql(triggerMap.get("insert"));
		triggerInsert.setTriggerType("1"); //触发器1插入、2修改、3删除
		triggerInsert.setName(table.getTableNameCh()+"添加数据触发器");
		triggerInsert.setCode(table.getTableNameEn()+"_insert_tiger");

		triggerManager.create(triggerInsert);

		BizClusterTableTrigger triggerUpdate = new BizClusterTableTrigger();
		triggerUpdate.setIsCreateTable(1); // 0未发布，1已发布
		triggerUpdate.setMouldCode(table.getCode());
		triggerUpdate.setMouldName(table.getTableNameCh());
		triggerUpdate.setTableId(tableId);
		triggerUpdate.setTriggerSql(triggerMap.get("update"));
		triggerUpdate.setTriggerType("2"); //触发器1插入、2修改、3删除
		triggerUpdate.setName(table.getTableNameCh()+"修改数据触发器");
		triggerUpdate.setCode(table.getTableNameEn()+"_update_tiger");

		triggerManager.create(triggerUpdate);

		BizClusterTableTrigger triggerDelete = new BizClusterTableTrigger();
		triggerDelete.setIsCreateTable(1); // 0未发布，1已发布
		triggerDelete.setMouldCode(table.getCode());
		triggerDelete.setMouldName(table.getTableNameCh());
		triggerDelete.setTableId(tableId);
		triggerDelete.setTriggerSql(triggerMap.get("delete"));
		triggerDelete.setTriggerType("3"); //触发器1插入、2修改、3删除
		triggerDelete.setName(table.getTableNameCh()+"删除数据触发器");
		triggerDelete.setCode(table.getTableNameEn()+"_delete_tiger");

		triggerManager.create(triggerDelete);
	}


	@Transactional
	@Override
	public void copyTable(CopyTableVo vo) throws Exception{
		String sourceTableId = vo.getSourceTableId();
		// All source fields are copied, including the type "1" management fields. A later
		// saveTableVo on the copy therefore sees existing fields and does not add them again.
		List<BizClusterTableField> fields = fieldManager.queryFieldByTableId(sourceTableId);

		BizClusterTable table = CopyTableVo.parse(vo);

		// Clearing the id makes save insert a new registry row. The copy starts undeployed and not
		// created.
		table.setId(null);
		table.setDeployed(0);
		table.setIsCreateTable(0);
		this.save(table);

		// 设置字段的关联表
		for(BizClusterTableField item:fields){
			// Clearing ids and audit fields makes saveOrUpdateBatch insert new rows that belong to
			// the copy.
			item.setId(null);
			item.setTableId(table.getId());
			item.setFieldName(item.getCode());
			item.setCreateBy(null);
			item.setCreateOrgId(null);
			item.setCreateTime(null);
			item.setUpdateBy(null);
			item.setUpdateOrgId(null);
			item.setUpdateTime(null);
			item.setIsCreate("1");
		}

		if(fields.size() > 0){
			fieldManager.saveOrUpdateBatch(fields);
		}
	}

	/**
	 * 检查表名在组织内是否存在
	 * @return
	 */
	@Override
	public boolean checkTableExists(String clusterId,String tableNameEn) throws Exception{

		// Prefixes the name, for example "staff" becomes "HR_staff". The registry is checked
		// first; if it has no match, the mode's database is asked.
		BizClusterInfo info = infoManager.getById(clusterId);

		tableNameEn = info.getSysTableCode()+"_"+tableNameEn;
		if(this.checkTable(tableNameEn)){
			return true;
		}

		BizClusterInfoMode infoMode	 = infoModeManager.getById(clusterId);
		JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(infoMode.getDatabaseAlias());

		// Counts any table with that name that the connection can see in information_schema.
		String sql = "select count(1) from information_schema.TABLES t where table_name = ?";

		return template.queryForObject(sql,Integer.class,tableNameEn)>0?true:false;
	}

	/**
	 * 删除表
	 * @param tableId
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void removeTable(String tableId) throws Exception{
		// The physical table is dropped only when it exists and the registry marks it deployed.
		// The registry row and its fields are removed either way.
		BizClusterTable table = this.getById(tableId);
		BizClusterInfoMode infoMode	 = infoModeManager.getById(table.getClusterId());

		boolean exists = this.checkPhysicsTableExists(table.getClusterId(),table.getTableNameEn());
		if(exists && Integer.valueOf(1).equals(table.getDeployed())){
			String dropSql = "drop table "+table.getTableNameEn();
			JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(infoMode.getDatabaseAlias());
			template.execute(dropSql);
		}

		// Field rows are deleted by TABLE_ID_ after the table row, inside the same transactional
		// method.
		QueryWrapper<BizClusterTableField> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("TABLE_ID_",tableId);

		// 删除资源表
		this.removeById(tableId);
		// 清除字段
		fieldManager.getBaseMapper().delete(queryWrapper);

	}

	@Override
	public boolean checkPhysicsTableExists(String clusterId,String tableNameEn) throws Exception{

		// Uses the name exactly as given, with no cluster prefix added, unlike checkTableExists.
		BizClusterInfoMode infoMode	 = infoModeManager.getById(clusterId);
		JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(infoMode.getDatabaseAlias());
		String sql = "select count(1) from information_schema.TABLES t where table_name = ?";
		return template.queryForObject(sql,Integer.class,tableNameEn)>0?true:false;
	}

}
