/*
 * Manages shared-table definitions and turns them into physical tables in the database named by
 * each definition's dbAlias. saveInfo stores a definition and resets its flags, and fields are
 * stored separately by BizShareTableFieldManager under the table's id. A definition is then
 * published in one of three ways: deploy builds a TableVo and runs the operator's DDL,
 * deployDotHaveTable runs caller-supplied SQL, and deployHaveTable only sets the flags.
 * queryTableSql previews the same DDL without running it. removeTable and removeBatch drop the
 * physical table if it exists, then delete the field rows and the definition. State lives in the
 * flag strings "0" and "1", which deploy and the check methods read.
 */
package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.datasource.DatabaseContext;
import com.alrania.base.datasource.DatabaseSwitchResult;
import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataShare.dao.BizShareTableDao;
import com.alrania.dataShare.dataShare.manager.BizShareApiManager;
import com.alrania.dataShare.dataShare.manager.BizShareFilesManager;
import com.alrania.dataShare.dataShare.manager.BizShareTableFieldManager;
import com.alrania.dataShare.dataShare.manager.BizShareTableManager;
import com.alrania.dataShare.dataShare.model.BizShareApi;
import com.alrania.dataShare.dataShare.model.BizShareFiles;
import com.alrania.dataShare.dataShare.model.BizShareTable;
import com.alrania.dataShare.dataShare.model.BizShareTableField;
import com.alrania.dataShare.factory.TableOperatorFactory;
import com.alrania.dataShare.util.TableFieldVo;
import com.alrania.dataShare.util.TableVo;
import com.alrania.sysConfig.persistence.manager.SysDataSourceManager;
import com.alrania.sysConfig.persistence.model.SysDataSource;
import com.alrania.table.operator.impl.BaseTableOperator;
import com.alrania.uc.api.impl.util.ContextUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BizShareTableManagerImpl extends BaseManagerImpl<BizShareTableDao, BizShareTable> implements BizShareTableManager {

    /**
     * Switches the current data source by alias; the DatabaseSwitchResult it returns reports the
     * target database type and is used only inside try-with-resources blocks.
     */
    @Resource
    private DatabaseContext databaseContext;

    @Resource
    private JdbcTemplate jdbcTemplate;

    /**
     * Field rows reference a table through tableId, and the queries here treat isDele "0" as a
     * live row.
     */
    @Resource
    private BizShareTableFieldManager fieldManager;
    @Resource
    private BizShareApiManager apiManager;
    @Resource
    private BizShareFilesManager filesManager;

    /**
     * Used only by queryTableInfo to map a table's dbAlias back to a SysDataSource id.
     */
    @Resource
    private SysDataSourceManager dataSourceManager;

    /**
     * Publishes a never-created table by generating DDL from its live fields, running it on the
     * table's own data source, and then writing the deployed flags, time, user and field total.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deploy(String id) {
        // 获取共享表
        BizShareTable bizShareTable = baseMapper.selectById(id);
        // The id must name an existing row, or this getter call throws NullPointerException. The
        // check is on isCreateTable, not deployedStatus.
        if("1".equals(bizShareTable.getIsCreateTable())){
            throw new ApplicationException("表已经创建，不能重复发布");
        }
        // 获取表字段
        List<BizShareTableField> fields = fieldManager.list(new LambdaQueryWrapper<BizShareTableField>()
                .eq(BizShareTableField::getIsDele, "0").eq(BizShareTableField::getTableId, id));
        // 按字段序排序
        fields = fields.stream().sorted(Comparator.comparing(BizShareTableField::getSn)).collect(Collectors.toList());
        // 获取数据源
        String dbAlias = bizShareTable.getDbAlias();
        // The switch is scoped to this try block, so dbType comes from the alias's database and
        // not the platform's.
        try (DatabaseSwitchResult databaseSwitchResult = databaseContext.setDataSource(dbAlias)) {
            String dbType = databaseSwitchResult.getDbType();
            // tableCode already carries the "SHARE_" prefix added in saveInfo, so this is the
            // physical name.
            TableVo tableVo = new TableVo();
            tableVo.setTableName(bizShareTable.getTableCode());
            tableVo.setComment(bizShareTable.getTableDesc());
            // 构建表字段
            for (BizShareTableField field : fields) {
                String dataType = field.getDataType();
                Integer attrLength = field.getAttrLength();
                Integer decimalLen = field.getDecimalLen();
                String defaultValue = field.getDefaultValue();
                String desc = field.getDesc();
                // 将表定义转成表字段
                TableFieldVo fieldVo = new TableFieldVo();
                fieldVo.setFieldName(field.getFieldCode());
                fieldVo.setComment(desc);
                // Only the exact string "1" marks a primary key; null or any other value gives
                // false.
                fieldVo.setIsPk("1".equals(field.getIsPk()));
                //此处所有字段条目类型
                fieldVo.setColumnType(dataType);
                // The raw dataType string is passed through unchanged as both column types; any
                // mapping to database-specific types happens inside the operator.
                fieldVo.setFcolumnType(dataType);
                // One attrLength fills both lengths. A field with attrLength 20 gets charLen 20
                // and intLen 20.
                fieldVo.setCharLen(attrLength);
                fieldVo.setIntLen(attrLength);
                fieldVo.setDecimalLen(decimalLen);
                fieldVo.setDefaultValue(defaultValue);
                fieldVo.setTableName(bizShareTable.getTableCode());
                // 添加字段
                tableVo.addColumn(fieldVo);
            }
            // The operator is picked by the database type the switch reported, so the same TableVo
            // yields dialect-specific DDL.
            BaseTableOperator tableOperator = TableOperatorFactory.getTableOperator(dbType);
            // DDL goes to the alias's own pool: the open transaction keeps the platform connection.
            tableOperator.setJdbcTemplate(DataSourceUtil.getJdbcTempByDsAlias(dbAlias));
            // 创建表
            tableOperator.createTable(tableVo);
        }catch (Exception e){
            // Any failure while building or creating the table becomes a message-less
            // ApplicationException. Under rollbackFor = Exception this rolls back the transaction,
            // and the flag updates below are never reached.
            throw new ApplicationException();
        }
        // The flags are set only after createTable has returned without error.
        bizShareTable.setDeployedStatus("1");
        bizShareTable.setIsCreateTable("1");
        bizShareTable.setDeployedTime(LocalDateTime.now());
        bizShareTable.setDeployedUsername(ContextUtil.getCurrentUserName());
        // Repeats the list query's filter, so the total equals the number of live fields used for
        // the DDL unless the rows change in between.
        int fieldTotal = fieldManager.count(new LambdaQueryWrapper<BizShareTableField>()
                .eq(BizShareTableField::getIsDele, "0").eq(BizShareTableField::getTableId, bizShareTable.getId()));
        bizShareTable.setFieldTotal(fieldTotal);
        baseMapper.updateById(bizShareTable);
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveInfo(BizShareTable table) {

        // checkName returns false when another row in the same catalog already has this name.
        boolean isNotSame = checkName(table);
        if( !isNotSame){
            throw new ApplicationException("改目录下已创建【"+table.getName()+"】资源！");
        }
        //是否创建了表
        table.setIsCreateTable("0");
        //发布状态
        table.setDeployedStatus("0");
        //是否删除
        table.setIsDele("0");
        //数据库
        if(StringUtil.isEmpty(table.getIsDatabase())){
            // The isDatabase, isApi and isFile capabilities default to "0" only when the caller
            // left them empty; given values are kept.
            table.setIsDatabase("0");
        }
        //API
        if(StringUtil.isEmpty(table.getIsApi())){
            table.setIsApi("0");
        }
        //文件
        if(StringUtil.isEmpty(table.getIsFile())){
            table.setIsFile("0");
        }
        //共享表中文名(资源名)
        table.setTableNameCh(table.getName());
        //共享表名英文(带前缀)
        table.setTableCode("SHARE_"+table.getTableNameEn());
        // tableCode is derived from tableNameEn. For example, "orders" becomes "SHARE_orders", the
        // same prefix checkTableExists adds before it searches.
        return save(table);
    }

    /**
     * The order is: delete the live field rows, drop the physical table if the target database has
     * it, then delete the definition row.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeTable(String id) throws Exception {
        //删除所有字段
        List<BizShareTableField> fields = fieldManager.list(new LambdaQueryWrapper<BizShareTableField>()
                .eq(BizShareTableField::getIsDele, "0").eq(BizShareTableField::getTableId, id));
        List<String> fieldIds = fields.stream().map(entity -> entity.getId()).collect(Collectors.toList());
        fieldManager.removeByIds(fieldIds);
        //删除表
        BizShareTable table = get(id);
        // Reloads the table by id inside the check and matches names case-insensitively, so a
        // lower-cased physical name is still found.
        boolean exists = checkPhysicsTableExists(table.getId(),table.getTableCode());
        if(exists){
            // The drop statement is built from the stored tableCode and runs on the alias's
            // JdbcTemplate.
            String dropSql = "drop table "+table.getTableCode();
            //构建动态数据源
            JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(table.getDbAlias());
            //删除物理表
            template.execute(dropSql);
        }
        // Returns true only when the definition row was actually deleted.
        return baseMapper.deleteById(id) > 0;
    }

    /**
     * Builds the same TableVo as deploy but only returns the generated CREATE statement; nothing
     * is executed. Fields come from queryFieldByTable rather than the sorted isDele query.
     */
    @Override
    public String queryTableSql(String id) {
        // 获取共享表
        BizShareTable table = get(id);
        // 获取表字段
        List<BizShareTableField> fieldList = fieldManager.queryFieldByTable(id);

        TableVo tableVo = new TableVo();
        tableVo.setTableName(table.getTableCode());
        tableVo.setComment(table.getTableDesc());
        // 构建表字段
        for (BizShareTableField field : fieldList) {
            String dataType = field.getDataType();
            Integer attrLength = field.getAttrLength();
            Integer decimalLen = field.getDecimalLen();
            String defaultValue = field.getDefaultValue();
            String desc = field.getDesc();
            // 将表定义转成表字段
            TableFieldVo fieldVo = new TableFieldVo();
            fieldVo.setFieldName(field.getFieldCode());
            fieldVo.setComment(desc);
            fieldVo.setIsPk("1".equals(field.getIsPk()));
            //此处所有字段条目类型
            fieldVo.setColumnType(dataType);
            fieldVo.setFcolumnType(dataType);
            fieldVo.setCharLen(attrLength);
            fieldVo.setIntLen(attrLength);
            fieldVo.setDecimalLen(decimalLen);
            fieldVo.setDefaultValue(defaultValue);
            fieldVo.setTableName(table.getTableCode());
            // 添加字段
            tableVo.addColumn(fieldVo);
        }

        // 获取数据源
        String tableSql = "";
        String dbAlias = table.getDbAlias();
        // The data source is switched only to learn the dialect; createTableSql makes no query
        // here.
        try (DatabaseSwitchResult databaseSwitchResult = databaseContext.setDataSource(dbAlias)) {
            String dbType = databaseSwitchResult.getDbType();

            BaseTableOperator tableOperator = TableOperatorFactory.getTableOperator(dbType);
            tableSql = tableOperator.createTableSql(tableVo);
        }catch (Exception e){
            // A failure inside the switch block is reported as a message-less
            // ApplicationException, so the empty initial tableSql is never returned after an
            // error.
            throw new ApplicationException();
        }
        return tableSql;
    }

    /**
     * Checks the platform's definitions first and the target database second, and returns true if
     * either has the name.
     */
    @Override
    public boolean checkTableExists(String tableId, String dbAlias, String tableNameEn) throws Exception {
        BizShareTable table = get(tableId);
        // The prefix is added here, so callers pass the bare English name. For example, "orders"
        // is checked as "SHARE_orders".
        tableNameEn = "SHARE_"+tableNameEn;
        //默认先检查 平台中的表
        boolean inPlatform = checkTable(tableId,tableNameEn);
        //检查平台中
        if(inPlatform){
            return true;
        }
        //构建动态数据源
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(dbAlias);
        // Matches table_name exactly, while checkPhysicsTableExists compares lower-cased names.
        String sql = "select count(1) from information_schema.TABLES t where table_name = ?";
        // count(1) always returns a row, so the Integer unboxes without null.
        int count = template.queryForObject(sql, Integer.class, tableNameEn);
        return count > 0;
    }

    @Override
    public boolean checkPhysicsTableExists(String tableId,String tableNameEn) throws Exception {
        BizShareTable table = get(tableId);
        //构建动态数据源
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(table.getDbAlias());
        // PostgreSQL keeps an unquoted name in lower case.
        String sql = "select count(1) from information_schema.TABLES t where lower(table_name) = lower(?)";
        int count = template.queryForObject(sql, Integer.class, tableNameEn);
        return count > 0;
    }

    /**
     * Publishes a definition whose physical table already exists. It sets only the flags and the
     * time; deployedUsername and fieldTotal are left as they were.
     */
    @Override
    public void deployHaveTable(String tableId){
        BizShareTable table = get(tableId);
        if("1".equals(table.getDeployedStatus())){
            throw new ApplicationException("表已经发布，不能从重复，如果有问题请联系管理员");
        }
        //是否已创建
        table.setIsCreateTable("1");
        //发布状态
        table.setDeployedStatus("1");
        table.setDeployedTime(LocalDateTime.now());
        update(table);
    }

    @Override
    public void deployDotHaveTable(String tableId, String tableSql) throws Exception {
        // The field count is checked after the deployedStatus check, so a table that is already
        // published fails with the publish message first.
        BizShareTable table = get(tableId);
        List<BizShareTableField> fields = fieldManager.queryFieldByTable(tableId);
        if("1".equals(table.getDeployedStatus())){
            throw new ApplicationException("表已经发布，不能从重复，如果有问题请联系管理员");
        }
        // A definition with no fields is refused before any SQL runs.
        if(fields.size() == 0){
            throw new ApplicationException("表内没有字段不能发布");
        }
        //构建动态数据源
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(table.getDbAlias());
        //是否已创建
        table.setIsCreateTable("1");
        //发布状态
        table.setDeployedStatus("1");
        table.setDeployedTime(LocalDateTime.now());
        // The SQL is stored on the entity before it runs, but update comes after execute. If the
        // statement fails, nothing is saved.
        table.setCreateTableSql(tableSql);
        // 创建表
        template.execute(table.getCreateTableSql());
        update(table);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeBatch(List<String> ids) throws Exception {
        for(String id : ids){
            removeTable(id);
        }
        return true;
    }

    @Override
    public BizShareTable queryTableField(String id) {
        // get must find the row; table.getId() is called on the result.
        BizShareTable table = get(id);
        List<BizShareTableField> fields = fieldManager.queryFieldByTable(table.getId());
        table.setTableFieldList(fields);
        return table;
    }

    /**
     * Each row on the page costs two extra lookups: a page of 10 tables makes 20 queries for APIs
     * and files.
     */
    @Override
    public PageList<BizShareTable> queryPage(QueryFilter<BizShareTable> queryFilter) {
        PageList<BizShareTable> pageList = query(queryFilter);
        List<BizShareTable> tableList = pageList.getRows();
        // 补充api和文件服务信息
        for (BizShareTable table : tableList) {
            String tableId = table.getId();
            List<BizShareApi> apis = apiManager.queryByTableId(tableId);
            List<BizShareFiles> files =filesManager.queryByTableId(tableId);
            table.setApiList(apis);
            table.setFilesList(files);
        }

        return pageList;
    }

    @Override
    public BizShareTable queryTableInfo(String id) {
        //获取可共享表
        BizShareTable table = get(id);
        //获取数据源ID
        SysDataSource dataSource = dataSourceManager.getOne(new LambdaQueryWrapper<SysDataSource>()
                .eq(SysDataSource::getAlias, table.getDbAlias()));
        // databaseId stays unset when no data source has the table's alias.
        if(BeanUtils.isNotEmpty(dataSource)){
            table.setDatabaseId(dataSource.getId());
        }


        return table;
    }

    @Override
    public PageList<BizShareTable> queryAuthPage(QueryFilter<BizShareTable> queryFilter, String consumerId) {
        // The page and the filter-derived wrapper go to a mapper query that also takes consumerId.
        IPage<BizShareTable> iPage = baseMapper.queryAuthPage(convert2IPage(queryFilter.getPageBean()),convert2Wrapper(queryFilter,currentModelClass()),consumerId);
        return new PageList<>(iPage);
    }


    /**
     * Counts live definitions with the same tableCode, excluding the given id, so an edited table
     * does not collide with itself.
     */
    private boolean checkTable(String tableId, String tableNameEn) {
        LambdaQueryWrapper<BizShareTable> queryWrapper = new LambdaQueryWrapper<BizShareTable>()
                .eq(BizShareTable::getIsDele, "0").eq(BizShareTable::getTableCode, tableNameEn);
        if (StringUtil.isNotEmpty(tableId)){
            queryWrapper.ne(BizShareTable::getId, tableId);
        }
        int count = count(queryWrapper);
        return count > 0;
    }

    /**
     * 同一目录下共享表名称不能重复
     * @param table
     */
    private boolean checkName(BizShareTable table){
        String id = table.getId();
        String name = table.getName();
        String catalogId = table.getCatalogId();
        LambdaQueryWrapper<BizShareTable> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BizShareTable::getCatalogId,catalogId);
        queryWrapper.eq(BizShareTable::getName,name);
        // Without an id (a new record), every row in the catalog with this name counts. Unlike
        // checkTable, isDele is not filtered, so deleted rows still block the name.
        if (StringUtil.isNotEmpty(id)){
            queryWrapper.ne(BizShareTable::getId, id);
        }
        Integer count = baseMapper.selectCount(queryWrapper);
        if (count > 0){
            return false;
        }
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean updateCatalog(String[] ids, String catalogId) {
        // Returns true when at least one of the ids was moved to the catalog.
        int count = baseMapper.updateCatalog(ids,catalogId);
        return count > 0;
    }
}
