/*
 * Manages ODS-layer table records and their physical tables in the "ods" data source. A record is
 * created either by copying a cluster table and its fields (saveTable, saveTableBatch) or by
 * importing a sheet of table definitions (export), and it starts undeployed. Deploy and
 * deployDotHaveTable run DDL on the ods JdbcTemplate and then mark the record deployed, while
 * deployHaveTable only sets the flags. Once a table has fields, a template workbook can be
 * downloaded and filled rows inserted by importMain, and queryTableData reads rows back through
 * QueryDataTableFactory; removeTable drops the physical table only when it exists and the record
 * is marked deployed.
 */
package com.alrania.dataShare.dataResource.ods.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.exception.BaseException;
import com.alrania.base.id.IdGenerator;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.base.util.UniqueIdUtil;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableFieldManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTable;
import com.alrania.dataShare.dataCollect.model.BizClusterTableField;
import com.alrania.dataShare.dataResource.ods.dao.BizOdsTableDao;
import com.alrania.dataShare.dataResource.ods.manager.BizOdsFieldManager;
import com.alrania.dataShare.dataResource.ods.manager.BizOdsTableManager;
import com.alrania.dataShare.dataResource.ods.model.BizOdsField;
import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;
import com.alrania.dataShare.dataResource.ods.vo.BizOdsTableExportVo;
import com.alrania.dataShare.dataResource.ods.vo.CatalogTableVo;
import com.alrania.dataShare.dataResource.ods.vo.OdsTableDetailVo;
import com.alrania.dataShare.factory.QueryDataTableFactory;
import com.alrania.dataShare.factory.QueryParam;
import com.alrania.dataShare.factory.QueryParamVo;
import com.alrania.dataShare.factory.QueryResultData;
import com.alrania.dataShare.util.DorisUtils;
import com.alrania.dataShare.util.FieldUtil;
import com.alrania.poi.util.ExcelTool;
import com.alrania.poi.util.ExcelUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
 * 外部数据接入表信息表 业务接口实现
 *
 */
@Service
public class BizOdsTableManagerImpl extends BaseManagerImpl<BizOdsTableDao, BizOdsTable> implements BizOdsTableManager {


    /**
     * Source of the cluster-layer table that saveTable copies into a new ODS record.
     */
    @Resource
    BizClusterTableManager clusterTableManager;

    /**
     * Supplies the cluster table's fields, which saveTable turns into ODS fields.
     */
    @Resource
    BizClusterTableFieldManager clusterFieldManager;

    /**
     * saveTable persists the new table through this injected manager rather than by calling save
     * on this instance directly.
     */
    @Resource
    BizOdsTableManager odsTableManager;

    @Resource
    BizOdsFieldManager odsFieldManager;

    /**
     * Gives every new ODS table and field its id in saveTable.
     */
    @Resource
    IdGenerator idGenerator;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveTable(String catalogId, String tableId) throws Exception {
        Assert.notNull(tableId, "表ID不能为空");
        // Both the table and its field list are read before anything is written, so a lookup
        // failure leaves the database untouched.
        BizClusterTable clusterTable = clusterTableManager.getById(tableId);
        List<BizClusterTableField> clusterFieldList = clusterFieldManager.queryFieldByTableId(tableId);
        BizOdsTable odsTable = new BizOdsTable();
        List<BizOdsField> odsFieldList = new ArrayList<>();
        // The ODS physical name is the cluster name with an "ods_" prefix, e.g. cluster table
        // "user" becomes "ods_user"; every ALTER statement built below uses this same name.
        String tableName = "ods_" + clusterTable.getTableNameEn();
        // Copies the cluster table's non-null properties onto the new record; the setters that
        // follow override the values that must not carry over, such as the id, the name and the
        // deployment state.
        BeanUtils.copyNotNullProperties(odsTable, clusterTable);
        odsTable.setTableNameEn(tableName);
        odsTable.setId(idGenerator.getSuid());
        odsTable.setOdsCatalogsId(catalogId);
        odsTable.setTablePrefixCode(clusterTable.getTablePrefixCode());
        odsTable.setClusterTableId(clusterTable.getId());
        odsTable.setClusterId(clusterTable.getClusterId());
        // A copied table always starts undeployed, with no physical table and no create SQL, so
        // Deploy must run before the table can hold data.
        odsTable.setDeployed(0);
        odsTable.setDeployedTime(null);
        odsTable.setIsCreateTable(0);
        odsTable.setFieldTotal(clusterFieldList.size());
        odsTable.setDbSourceId("ods");
        odsTable.setCreateTableSql(null);
        // The new id is passed as the one to exclude, so any existing ODS record that already
        // points at this cluster table causes the rejection below.
        boolean flag = cheackSameClusterTable(clusterTable.getId(),odsTable.getId());
        if(flag){
            throw new ApplicationException("选中的汇聚层数据资源【"+clusterTable.getName()+"】已经被使用，不能再次使用！");
        }
        for (BizClusterTableField clusterField : clusterFieldList) {
            BizOdsField odsField = new BizOdsField();
            BeanUtils.copyNotNullProperties(odsField, clusterField);
            odsField.setId(idGenerator.getSuid());
            odsField.setTableId(odsTable.getId());
            // Cluster field types arrive as labels and are stored as codes: "管理字段" becomes "1" and
            // "业务字段" becomes "2"; any other value is kept unchanged. queryTableData later exposes
            // only fields with code "2".
            if ("管理字段".equals(odsField.getFieldType())) {
                odsField.setFieldType("1");
            } else if ("业务字段".equals(odsField.getFieldType())) {
                odsField.setFieldType("2");
            }
            // A field without a value type defaults to 1.
            if (BeanUtils.isEmpty(odsField.getFieldValueType())) {
                odsField.setFieldValueType(1);
            }
            // A missing length becomes 0 and a missing decimal scale becomes 4, so a numeric field
            // with neither set is typed by getColumnType(dataType, 0, 0, 4).
            Integer attrLength = odsField.getAttrLength() == null ? 0 : odsField.getAttrLength();
            Integer decimalLen = odsField.getDecimalLen() == null ? 4 : odsField.getDecimalLen();
            // Builds a per-field ADD COLUMN statement, e.g. ALTER TABLE `ods_user` ADD COLUMN
            // `age` <type> NULL COMMENT 'desc'. It is only stored in flSql here and is not
            // executed.
            String fieldSq = "ALTER TABLE `" + tableName + "` ADD COLUMN `" + odsField.getFieldName()
                    + "` " + FieldUtil.getColumnType(odsField.getDataType(), attrLength, attrLength, decimalLen) + " NULL COMMENT '" + odsField.getDesc() + "' ";
            odsField.setFlSql(fieldSq);
            odsFieldList.add(odsField);
        }
        // The table and all its fields are saved only after the duplicate check and the field
        // loop, so a rejected table writes nothing.
        odsTableManager.save(odsTable);
        odsFieldManager.saveBatch(odsFieldList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveTableBatch(List<CatalogTableVo> list) throws Exception {
        // Each entry goes through saveTable inside this method's transaction, so a duplicate or a
        // failure in any entry rolls back the records saved for the earlier entries.
        for (CatalogTableVo entity : list) {
            saveTable(entity.getCatalogId(), entity.getTableId());
        }
        return true;

    }


    /**
     * 执行建表语句
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void Deploy(String tableId) throws Exception {
        Assert.notNull(tableId, "表ID不能为空");
        BizOdsTable table = getById(tableId);
        // Comparing with Integer.valueOf(1) lets a null deployed flag count as not deployed
        // instead of failing.
        if (Integer.valueOf(1).equals(table.getDeployed())) {
            throw new ApplicationException("表已经发布，不能重复发布");
        }
        List<BizOdsField> fieldList = odsFieldManager.queryFieldByTableId(tableId);
        // A table without fields cannot produce a valid CREATE statement, so publishing is
        // refused.
        if (fieldList.size() == 0) {
            throw new ApplicationException("表内没有字段不能发布");
        }
        table.setIsCreateTable(1);
        table.setDeployed(1);
        table.setDeployedTime(LocalDateTime.now());
        // DorisUtils.createTable runs the DDL on the ods data source and returns the SQL it used;
        // the table description falls back to the Chinese name when none is set.
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias("ods");
        String tableDesc = table.getTableDesc() == null ? table.getTableNameCh() : table.getTableDesc();
        String createSql = DorisUtils.createTable(template, table.getTableNameEn(), tableDesc, fieldList);
        table.setCreateTableSql(createSql);
        // The record is updated only after the create call returns, so if creation throws, the
        // deployed flags are not saved.
        update(table);
    }

    /**
     * 查询表基本信息
     *
     * @param tableId 表id
     * @return 表与字段列表
     */
    @Override
    public OdsTableDetailVo queryTableVo(String tableId) throws Exception {
        Assert.notNull(tableId, "表ID不能为空");
        OdsTableDetailVo vo = new OdsTableDetailVo();
        BizOdsTable table = getById(tableId);
        // A missing table is reported as an error rather than returned as an empty result.
        if (null == table) {
            throw new BaseException("未查询到表");
        }
        vo.setTable(table);
        vo.setFieldList(odsFieldManager.queryFieldByTableId(tableId));
        return vo;
    }

    @Override
    public void downloadMainTempFile(HttpServletResponse response, String tableId) throws IOException, Exception {
        BizOdsTable odsTable = getById(tableId);
        // Fields are loaded first because a template without columns cannot be produced.
        List<BizOdsField> field = odsFieldManager.queryFieldByTableId(tableId);
        if (field.size() == 0) {
            throw new ApplicationException("资源表未设置字段。");
        }
        // A LinkedHashMap keeps the columns in the order the fields were returned, mapping each
        // field name to its description.
        Map<String, String> exportMap = new LinkedHashMap<>();
        for (BizOdsField odsField : field) {
            exportMap.put(odsField.getName(), odsField.getDesc());
        }
        HSSFWorkbook book = ExcelUtil.exportExcel(odsTable.getName(), 12, exportMap, new ArrayList<>(), 0);
        ExcelUtil.downloadExcel(book, odsTable.getName() + "_导入模板", response);
    }


    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importMain(MultipartFile file, String tableId) throws Exception {
        BizOdsTable table = getById(tableId);
        List<BizOdsField> fieldLists = odsFieldManager.queryFieldByTableId(tableId);
        // Maps each field description, which is what the uploaded sheet uses as a header, to its
        // column name; if two fields share a description, the later one wins.
        Map<String, String> nameFieldMap = new HashMap<>();
        for (BizOdsField field : fieldLists) {
            nameFieldMap.put(field.getDesc(), field.getFieldName());
        }
        // Each row is a map from header text to the cell's string value.
        List<Map<String, String>> rows = ExcelUtil.ImportDate(file);
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias("ods");
        // A table whose fields all came from a field sheet has no ID_ column.
        boolean hasId = fieldLists.stream().anyMatch(f -> BizClusterTableField.PK_NAME.equalsIgnoreCase(f.getFieldName()));
        for (Map<String, String> row : rows) {
            StringBuffer sql = new StringBuffer("insert into ");
            List<String> fields = new ArrayList<>();
            List<String> values = new ArrayList<>();
            // 单元格的值作为绑定参数传入
            List<Object> args = new ArrayList<>();
            // When the table has an ID_ column, a freshly generated id is bound as the first
            // parameter of every insert.
            if (hasId) {
                fields.add(BizClusterTableField.PK_NAME);
                values.add("?");
                args.add(UniqueIdUtil.getSuid());
            }
            // Empty cells are skipped, so their columns are left out of the insert entirely rather
            // than written as empty strings.
            for (Map.Entry<String, String> cell : row.entrySet()) {
                if (BeanUtils.isNotEmpty(cell.getValue())) {
                    String key = cell.getKey();
                    // A header that matches no field resolves to "", and a sheet column mapped to
                    // ID_ is dropped, so neither reaches the insert and the generated id is not
                    // bound twice.
                    String field = getFieldName(key, fieldLists,nameFieldMap.get(key));
                    if (StringUtils.isEmpty(field) || "ID_".equalsIgnoreCase(field)) continue;
                    fields.add(field);
                    String dataType = getDataType(key, fieldLists,nameFieldMap.get(key));
                    // Cells of "number" fields are trimmed and bound as BigDecimal; text that is
                    // not a number throws NumberFormatException, which stops the import at that
                    // row.
                    if ("number".equals(dataType)) {
                        values.add("?");
                        args.add(new BigDecimal(cell.getValue().trim()));
                        continue;
                    }
                    values.add("?");
                    args.add(cell.getValue());
                }
            }
            // Only the table and column names are concatenated; every value is bound. For example,
            // the row {姓名: "Li", 年龄: "30"} with an ID column becomes insert into
            // ods_x(ID_,name,age) values (?,?,?) with three arguments.
            sql.append(table.getTableNameEn());
            sql.append("(" + String.join(",", fields) + ")");
            sql.append(" values ");
            sql.append("(" + String.join(",", values) + ")");
            template.update(sql.toString(), args.toArray());
        }
    }

    /**
     * Returns the column name of the first field whose description equals the header or whose name
     * equals the passed value, or "" when none matches; getDataType uses the same test, so the two
     * stay in step.
     */
    private String getFieldName(String key, List<BizOdsField> columnList,String fieldName) {
        for (BizOdsField boAtt : columnList) {
            if (key.equals(boAtt.getDesc()) || boAtt.getName().equals(fieldName)) {
                return boAtt.getFieldName();
            }

        }
        return "";
    }

    /**
     * Resolves the field exactly as getFieldName does but returns its data type, so a cell's
     * column and its type always come from the same field.
     */
    private String getDataType(String key, List<BizOdsField> columnList,String fieldName) {
        for (BizOdsField boAtt : columnList) {
            if (key.equals(boAtt.getDesc())  || boAtt.getName().equals(fieldName)) {
                return boAtt.getDataType();
            }

        }
        return "";
    }

    @Override
    public List<BizOdsTable> queryDeployed() {
        QueryWrapper<BizOdsTable> queryWrapper = new QueryWrapper<>();
        // Matches only records whose DEPLOYED_ flag is 1.
        queryWrapper.eq("DEPLOYED_", 1);
        return list(queryWrapper);
    }

    @Override
    public QueryResultData queryTableData(QueryParamVo queryParamVo) throws Exception {
        // At least one of id and name is required, and when both are given the id takes
        // precedence.
        if (StringUtil.isEmpty(queryParamVo.getTableId()) && StringUtil.isEmpty(queryParamVo.getTableName())) {
            throw new ApplicationException("表ID或者表名不能为空");
        }
        QueryParam queryParam = new QueryParam();
        BeanUtils.copyNotNullProperties(queryParam, queryParamVo);
        BizOdsTable table = null;
        if (StringUtil.isNotEmpty(queryParam.getTableId())) {
            table = getById(queryParam.getTableId());
        } else {
            QueryWrapper<BizOdsTable> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("TABLE_NAME_EN_", queryParamVo.getTableName());
            table = baseMapper.selectOne(queryWrapper);
        }
        // An unknown table yields null rather than an exception.
        if (table == null) {
            return null;
        }
        //设置表名
        queryParam.setTableName(table.getTableNameEn());
        List<BizOdsField> fieldList = odsFieldManager.queryFieldByTableId(table.getId());

        // Only business fields (type "2") are exposed, keyed by column name; two fields with the
        // same column name make Collectors.toMap throw IllegalStateException.
        Map<String, String> field = fieldList.stream().filter(p -> "2".equals(p.getFieldType())).collect(Collectors.toMap(BizOdsField::getFieldName, p -> p.getName()));

        queryParam.setField(field);
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias("ods");
        queryParam.setJdbcTemplate(template);
        // The query is issued against the ods data source, with the database type given as
        // "mysql".
        queryParam.setDbType("mysql");
        return QueryDataTableFactory.getTableData(queryParam);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeTable(String tableId) throws Exception {
        BizOdsTable table = this.getById(tableId);
        // The physical table is checked first, so a record whose table was never created or is
        // already gone can still be removed.
        boolean exists = checkPhysicsTableExists(table.getTableNameEn());

        //判断物理表是否存在，并且表已经发布，就先删除物理表
        if (exists && table.getDeployed() == 1) {
            String dropSql = "drop table " + table.getTableNameEn();

            JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias("ods");
            template.execute(dropSql);
        }
        QueryWrapper<BizOdsField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("TABLE_ID_", tableId);
        // The table record is deleted first, then every field whose TABLE_ID_ matches it.
        this.removeById(tableId);
        odsFieldManager.getBaseMapper().delete(queryWrapper);

    }

    /**
     * 检查是否被同一个汇聚层资源多次建立ods层资源
     * @param clusterTableId 汇聚层表id
     * @param id 需排除的ods表id
     * @return 是否已被使用
     */
    private Boolean cheackSameClusterTable(String clusterTableId,String id) {
        // A null or blank cluster table id is rejected with IllegalArgumentException before any
        // query runs.
        Assert.hasText(clusterTableId, "请选择关联的汇聚资源！");
        QueryWrapper<BizOdsTable> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("CLUSTER_TABLE_ID_", clusterTableId);
        // The exclusion applies only when an id is given, so with an empty id every record linked
        // to the cluster table is counted.
        queryWrapper.ne(StringUtil.isNotEmpty(id), "ID_", id);
        Integer num=baseMapper.selectCount(queryWrapper);
        if (num>0) {
           return true;
        }
        return false;
    }

    /**
     * Excel导入数据
     *
     * @param file
     * @throws Exception
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void export(MultipartFile file, String catalogId) throws Exception {
        ExcelTool<BizOdsTableExportVo> util = new ExcelTool<>(BizOdsTableExportVo.class);
        List<BizOdsTableExportVo> list = util.importExcel(file.getInputStream(), 3, 4);
        // Rows with a blank English name are dropped without error before validation.
        list = list.stream().filter(p -> StringUtils.isNotBlank(p.getTableNameEn())).collect(Collectors.toList());
        if (list.size() == 0) {
            throw new BaseException("表没有检测到需要导入的数据，注意中文名不能为空。");
        }
        // Every row is validated before any is created, so one invalid or duplicate row stops the
        // whole import with nothing saved.
        for (BizOdsTableExportVo vo : list) {
            if (StringUtils.isBlank(vo.getTableNameCh())) {
                throw new BaseException("表" + vo.getName() + "中文名不能为空");
            }
            if (StringUtils.isBlank(vo.getTableNameEn())) {
                throw new BaseException("表" + vo.getName() + "英文名不能为空");
            }
            // The name is checked with the "ods_" prefix because that is how names are stored,
            // e.g. sheet name "user" is checked as "ods_user".
            if (checkTable("ods_" + vo.getTableNameEn())) {
                throw new BaseException("表【" + vo.getName() + "(" + vo.getCode() + ")】已经存在");
            }
            if (checkTableCode(vo.getCode())) {
                throw new BaseException("表【" + vo.getName() + "(" + vo.getCode() + ")】已经存在");
            }

        }

        for (BizOdsTableExportVo vo : list) {
            // Rows without a code pass validation but are skipped here without error.
            if (StringUtil.isEmpty(vo.getCode())) continue;
            BizOdsTable table = BizOdsTableExportVo.parseTable(vo);
            table.setDbSourceId("ods");
            table.setOdsCatalogsId(catalogId);
            table.setIsCreateTable(0);
            table.setDeployed(0);
            table.setSource("1");
            table.setTableType("1");
            // Adds the same "ods_" prefix that copied tables get, so imported and copied tables
            // share one naming scheme.
            table.setTableNameEn("ods_" + table.getTableNameEn());
            create(table);
        }

    }

    /**
     * True when at least one record has exactly this English name, already including the "ods_"
     * prefix.
     */
    public boolean checkTable(String tableName) {
        QueryWrapper<BizOdsTable> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("TABLE_NAME_EN_", tableName);
        int count = count(queryWrapper);
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * True when at least one record already uses this code.
     */
    public boolean checkTableCode(String code) {
        QueryWrapper<BizOdsTable> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("CODE_", code);
        int count = count(queryWrapper);
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * 发布存在的表
     *
     * @param tableId
     */
    @Override
    @Transactional
    public void deployHaveTable(String tableId) throws Exception {
        BizOdsTable table = get(tableId);
        // Used when the physical table already exists: only the flags and time are set, and no DDL
        // is run.
        if (1 == table.getDeployed()) {
            throw new ApplicationException("表已经发布，不能从重复，如果有问题请联系管理员");
        }
        table.setIsCreateTable(1);
        table.setDeployed(1);
        table.setDeployedTime(LocalDateTime.now());
        update(table);

    }

    /**
     * 发布不存在的表
     *
     * @param tableId
     */
    @Override
    @Transactional
    public void deployDotHaveTable(String tableId, String tableSql) throws Exception {
        // Executes the caller-supplied SQL as given, after checking that the table is not yet
        // deployed and has fields.
        BizOdsTable table = get(tableId);
        List<BizOdsField> odsFields = odsFieldManager.queryFieldByTableId(tableId);
        if (1 == table.getDeployed()) {
            throw new ApplicationException("表已经发布，不能从重复，如果有问题请联系管理员");
        }
        if (odsFields.size() == 0) {
            throw new ApplicationException("表内没有字段不能发布");
        }
        table.setCreateTableSql(tableSql);
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias("ods");
        table.setIsCreateTable(1);
        table.setDeployed(1);
        table.setDeployedTime(LocalDateTime.now());
        // The SQL runs before the record is updated, so if it fails the table stays marked
        // undeployed.
        template.execute(table.getCreateTableSql());
        update(table);

    }

    @Override
    public boolean checkTableExists(String tableNameEn) throws Exception {
        // Normalises the prefix so that "user" and "ods_user" both become "ods_user"; the metadata
        // records are checked first, and only if none match is information_schema of the current
        // database queried.
        tableNameEn = "ods_" + tableNameEn.replaceFirst("^ods_", "");
        if (checkTable(tableNameEn)) {
            return true;
        }
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias("ods");
        String sql = "select count(1) from information_schema.TABLES t where table_schema = database() and table_name = ?";
        return template.queryForObject(sql, Integer.class, tableNameEn) > 0;
    }

    @Override
    public boolean checkPhysicsTableExists(String tableNameEn) throws Exception {

        // Unlike checkTableExists, the name is used exactly as given, with no "ods_" normalisation
        // and no lookup in the metadata records.
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias("ods");
        String sql = "select count(1) from information_schema.TABLES t where table_schema = database() and table_name = ?";
        return template.queryForObject(sql, Integer.class, tableNameEn) > 0;
    }

    /**
     * 表更换目录
     *
     * @param ids
     * @param catalogId
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateCatalog(String[] ids, String catalogId) {

        // Reports success when at least one record was moved to the new catalog.
        int count = baseMapper.updateCatalog(ids, catalogId);
        return count > 0;
    }
}
