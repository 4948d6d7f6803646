/*
 * Manages application table definitions (BizAppCatalogsTable rows, with their fields obtained from
 * fieldManager) and the physical tables they describe. A definition is created by saveInfo or the
 * Excel import, then published by Deploy, deployHaveTable or deployDotHaveTable, each of which
 * sets isCreateTable, deployed and deployedTime to mark it published. importMain, the query
 * methods and removeTable then work on the physical tables. Flags are the strings "0"/"1",
 * tableClass "2" selects the dynamic layout, and fieldType "2" marks a business field. Every
 * physical access goes through a JdbcTemplate obtained with Constants.APP_DATA_SOURCE_ALIAS.
 */
package com.alrania.dataShare.dataResource.app.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.exception.BaseException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.base.util.UniqueIdUtil;
import com.alrania.dataShare.dataResource.app.dao.BizAppCatalogsTableDao;
import com.alrania.dataShare.dataResource.app.manager.BizAppCatalogsTableFieldManager;
import com.alrania.dataShare.dataResource.app.manager.BizAppCatalogsTableManager;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTable;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField;
import com.alrania.dataShare.dataResource.app.vo.BizAppTableDetailVo;
import com.alrania.dataShare.dataResource.app.vo.BizAppTableExportVo;
import com.alrania.dataShare.factory.QueryDataTableFactory;
import com.alrania.dataShare.factory.QueryParam;
import com.alrania.dataShare.factory.QueryParamVo;
import com.alrania.dataShare.factory.QueryResultData;
import com.alrania.dataShare.util.Constants;
import com.alrania.dataShare.util.DorisUtils;
import com.alrania.poi.util.ExcelTool;
import com.alrania.poi.util.ExcelUtil;
import com.alrania.uc.api.impl.util.ContextUtil;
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
 * 应用数据表 manager接口实现层。实体表在 "app" 数据源（Constants.APP_DATA_SOURCE_ALIAS）上。
 * 物理表（实体表类别 1）以英文表名命名；动态表（实体表类别 2）的主表以数据资源编码命名，明细表为编码 + "_d"，
 * 明细行以 PC_ID_ 指向主表的批次 ID_。
 */
@Service
public class BizAppCatalogsTableManagerImpl extends BaseManagerImpl<BizAppCatalogsTableDao, BizAppCatalogsTable> implements BizAppCatalogsTableManager {

    /**
     * Supplies field definitions: every method that needs a table's columns calls
     * queryFieldByTableId, and removeTable deletes fields through its mapper.
     */
    @Resource
    BizAppCatalogsTableFieldManager fieldManager;

    @Override
    public boolean saveInfo(BizAppCatalogsTable entity) {
        // An empty id means a new definition. The flags start at "0" and the duplicate check runs
        // only here, so an update may change the English name or code without being checked
        // against other rows.
        if (StringUtil.isEmpty(entity.getId())) {
            entity.setDeployed("0");
            entity.setIsCreateTable("0");
            entity.setIsDele("0");
            if (checkTable(entity.getTableNameEn()) || checkTableCode(entity.getCode())) {
                throw new BaseException("表【" + entity.getName() + "(" + entity.getCode() + ")】已经存在");
            }
        }
        return save(entity);
    }

    @Override
    public BizAppTableDetailVo queryTableVo(String tableId) throws Exception {
        // Assert.notNull throws IllegalArgumentException only for null; an empty id passes and
        // ends in the not-found BaseException when no row matches.
        Assert.notNull(tableId, "表ID不能为空");
        BizAppCatalogsTable table = getById(tableId);
        if (null == table) {
            throw new BaseException("未查询到表");
        }
        BizAppTableDetailVo vo = new BizAppTableDetailVo();
        vo.setTable(table);
        vo.setFieldList(fieldManager.queryFieldByTableId(tableId));
        return vo;
    }

    /**
     * Excel导入数据表（第3行为表头，第4行起为数据）
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void export(MultipartFile file, String catalogId) throws Exception {
        ExcelTool<BizAppTableExportVo> util = new ExcelTool<>(BizAppTableExportVo.class);
        List<BizAppTableExportVo> list = util.importExcel(file.getInputStream(), 3, 4);
        // Rows without an English name are dropped here, so blank trailing rows of the sheet
        // neither count toward the import nor fail validation.
        list = list.stream().filter(p -> StringUtils.isNotBlank(p.getTableNameEn())).collect(Collectors.toList());
        if (list.size() == 0) {
            throw new BaseException("表没有检测到需要导入的数据，注意英文名不能为空。");
        }
        // Every row is validated before any is created, so one bad row rejects the whole file
        // before anything is written.
        for (BizAppTableExportVo vo : list) {
            if (StringUtils.isBlank(vo.getTableNameCh())) {
                throw new BaseException("表" + vo.getName() + "中文名不能为空");
            }
            if (checkTable(vo.getTableNameEn()) || checkTableCode(vo.getCode())) {
                throw new BaseException("表【" + vo.getName() + "(" + vo.getCode() + ")】已经存在");
            }
        }
        for (BizAppTableExportVo vo : list) {
            // Rows that passed validation but have an empty code are skipped without error.
            if (StringUtil.isEmpty(vo.getCode())) continue;
            BizAppCatalogsTable table = BizAppTableExportVo.parseTable(vo);
            table.setAppCatalogsId(catalogId);
            table.setIsCreateTable("0");
            table.setDeployed("0");
            table.setTableType("1");
            create(table);
        }
    }

    @Override
    public void downloadMainTempFile(HttpServletResponse response, String tableId) throws IOException, Exception {
        BizAppCatalogsTable table = getById(tableId);
        List<BizAppCatalogsTableField> fields = fieldManager.queryFieldByTableId(tableId);
        if (fields.size() == 0) {
            throw new ApplicationException("资源表未设置字段。");
        }
        // The LinkedHashMap keeps the field order as the template's column order; a repeated name
        // keeps its first position but takes the later description.
        Map<String, String> exportMap = new LinkedHashMap<>();
        for (BizAppCatalogsTableField field : fields) {
            exportMap.put(field.getName(), field.getDesc());
        }
        HSSFWorkbook book = ExcelUtil.exportExcel(table.getName(), 12, exportMap, new ArrayList<>(), 0);
        ExcelUtil.downloadExcel(book, table.getName() + "_导入模板", response);
    }

    /**
     * 导入主表数据：表头为字段描述（或名称），对不上字段的列略过；每行插入实体表一条，表有 ID_ 字段时主键自动生成
     * （saveTableField 定义的表没有管理字段）。动态表一次导入为一个批次：主表（编码）插入一行，只写主表有的列
     * （非业务字段及 ID_）；各行写入明细表（编码 + "_d"，都有 ID_），列为业务字段
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importMain(MultipartFile file, String tableId) throws Exception {
        BizAppCatalogsTable table = getById(tableId);
        // tableClass "2" selects the dynamic layout: only business fields (fieldType "2") are
        // matched to sheet columns, and rows go to the detail table under a new batch.
        boolean dynamic = "2".equals(table.getTableClass());
        List<BizAppCatalogsTableField> allFields = fieldManager.queryFieldByTableId(tableId);
        List<BizAppCatalogsTableField> fieldList = allFields.stream().filter(p -> !dynamic || "2".equals(p.getFieldType())).collect(Collectors.toList());
        // Each row is a map from header text to cell text; getField matches headers to fields.
        List<Map<String, String>> rows = ExcelUtil.ImportDate(file);
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(Constants.APP_DATA_SOURCE_ALIAS);
        String tableName = table.getTableNameEn();
        String pcId = null;
        if (dynamic) {
            // One batch id is made per call: the whole sheet becomes one batch, and every detail
            // row written below carries pcId in the batch column.
            pcId = UniqueIdUtil.getSuid();
            Map<String, Object> batch = new LinkedHashMap<>();
            batch.put("ID_", pcId);
            batch.put("CREATE_BY_", ContextUtil.getCurrentUser().getUserId());
            batch.put("CREATE_ORG_ID_", ContextUtil.getCurrentGroup().getGroupId());
            batch.put("CREATE_TIME_", LocalDateTime.now());
            // Keeps ID_ and drops every other column that is not the exact-case code of a
            // non-business field. For example, if the only non-business codes are CREATE_BY_ and
            // CREATE_TIME_, the insert becomes insert into CODE (ID_, CREATE_BY_, CREATE_TIME_)
            // values (?, ?, ?).
            batch.keySet().removeIf(c -> !"ID_".equals(c) && allFields.stream().noneMatch(p -> !"2".equals(p.getFieldType()) && c.equals(p.getFieldCode())));
            // Column names and values come from the same LinkedHashMap, so the placeholders line
            // up with the arguments.
            template.update("insert into " + table.getCode() + " (" + String.join(", ", batch.keySet()) + ") values ("
                + batch.keySet().stream().map(c -> "?").collect(Collectors.joining(", ")) + ")", batch.values().toArray());
            // From here on, rows go to the detail table, named by the code plus the suffix, not to
            // the English name.
            tableName = table.getCode() + DorisUtils.APP_DETAIL_TABLE_SUFFIX;
        }
        // A detail table always gets a generated ID_; a non-dynamic table gets one only when one
        // of its fields has the code ID_, in any letter case.
        boolean hasId = dynamic || fieldList.stream().anyMatch(p -> "ID_".equalsIgnoreCase(p.getFieldCode()));
        for (Map<String, String> row : rows) {
            List<String> columns = new ArrayList<>();
            List<Object> args = new ArrayList<>();
            if (hasId) {
                columns.add("ID_");
                args.add(UniqueIdUtil.getSuid());
            }
            if (dynamic) {
                columns.add(DorisUtils.APP_BATCH_COLUMN);
                args.add(pcId);
            }
            for (Map.Entry<String, String> cell : row.entrySet()) {
                // Cells that BeanUtils.isEmpty treats as empty are left out of the insert, so
                // their columns take the database default or null.
                if (BeanUtils.isEmpty(cell.getValue())) {
                    continue;
                }
                BizAppCatalogsTableField field = getField(cell.getKey(), fieldList);
                // Headers that match no field are ignored, and an ID_ column in the sheet is
                // ignored too, because the key is generated above.
                if (field == null || "ID_".equalsIgnoreCase(field.getFieldCode())) continue;
                columns.add(field.getFieldCode());
                // Number fields are bound as a BigDecimal of the trimmed text, so " 12.50 "
                // becomes 12.50. Text that is not a number throws NumberFormatException and stops
                // the import at that row. Other types are bound as the raw string.
                args.add("number".equals(field.getDataType()) ? new BigDecimal(cell.getValue().trim()) : cell.getValue());
            }
            // The column list follows the row's cell order and skips empty cells, so two rows with
            // different empty cells produce different statements.
            String sql = "insert into " + tableName + "(" + String.join(",", columns) + ") values ("
                + columns.stream().map(c -> "?").collect(Collectors.joining(",")) + ")";
            template.update(sql, args.toArray());
        }
    }

    /**
     * Returns the first field whose description or name equals the header exactly, with letter
     * case and spaces counting. For example, header "Age" matches a field named "Age" even if its
     * description differs. Returns null when nothing matches.
     */
    private BizAppCatalogsTableField getField(String header, List<BizAppCatalogsTableField> fieldList) {
        for (BizAppCatalogsTableField field : fieldList) {
            if (header.equals(field.getDesc()) || header.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    /**
     * 执行建表语句（动态表建主表和明细表）
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void Deploy(String tableId) throws Exception {
        Assert.notNull(tableId, "表ID不能为空");
        BizAppCatalogsTable table = getById(tableId);
        // Only deployed "1" blocks publishing; any other value, including null, lets it proceed.
        if ("1".equals(table.getDeployed())) {
            throw new ApplicationException("表已经发布，不能重复发布");
        }
        List<BizAppCatalogsTableField> fieldList = fieldManager.queryFieldByTableId(tableId);
        if (fieldList.size() == 0) {
            throw new ApplicationException("表内没有字段不能发布");
        }
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(Constants.APP_DATA_SOURCE_ALIAS);
        // A null description falls back to the Chinese name; an empty description is kept as it
        // is.
        String tableDesc = table.getTableDesc() == null ? table.getTableNameCh() : table.getTableDesc();
        if ("2".equals(table.getTableClass())) {
            // The dynamic layout builds two tables from one field list: the main table, named by
            // the code, and then the detail table. Both statements are stored on the definition.
            Map<String, String> sql = DorisUtils.getAppDtTableSql(table.getCode(), tableDesc, fieldList);
            template.execute(sql.get("tableSql"));
            template.execute(sql.get("detailTableSql"));
            table.setCreateTableSql(sql.get("tableSql"));
            table.setCreateTableDSql(sql.get("detailTableSql"));
        } else {
            // For other tables, createAppTable receives the template and the English name, and the
            // statement it returns is stored as createTableSql.
            table.setCreateTableSql(DorisUtils.createAppTable(template, table.getTableNameEn(), tableDesc, fieldList));
        }
        table.setIsCreateTable("1");
        table.setDeployed("1");
        table.setDeployedTime(LocalDateTime.now());
        // The metadata is updated only after the DDL calls return, so a statement that throws
        // leaves the definition unpublished.
        update(table);
    }

    @Override
    public QueryResultData queryTableData(QueryParamVo queryParamVo) throws Exception {
        // Looks the table up by tableId, or else by English name; a missing table gives a null
        // result rather than an error.
        BizAppCatalogsTable table = findTable(queryParamVo, "TABLE_NAME_EN_");
        if (table == null) {
            return null;
        }
        // Only business fields are exposed, mapped from fieldCode to display name in field order;
        // for a duplicate code, the first name wins.
        Map<String, String> field = fieldManager.queryFieldByTableId(table.getId()).stream().filter(p -> "2".equals(p.getFieldType()))
            .collect(Collectors.toMap(BizAppCatalogsTableField::getFieldCode, p -> p.getName(), (a, b) -> a, LinkedHashMap::new));
        return queryData(queryParamVo, table.getTableNameEn(), field);
    }

    /**
     * 动态表主表（批次）数据：表名为数据资源编码，列为非业务字段
     */
    @Override
    public QueryResultData queryDTTableData(QueryParamVo queryParamVo) throws Exception {
        BizAppCatalogsTable table = findTable(queryParamVo, "CODE_");
        if (table == null) {
            return null;
        }
        // The batch table shows the non-business fields instead. ID_ is added with a primary-key
        // label when no field defines it, so the batch key that queryTableDetailData needs is
        // always returned.
        Map<String, String> field = fieldManager.queryFieldByTableId(table.getId()).stream().filter(p -> !"2".equals(p.getFieldType()))
            .collect(Collectors.toMap(BizAppCatalogsTableField::getFieldCode, p -> p.getName(), (a, b) -> a, LinkedHashMap::new));
        field.putIfAbsent("ID_", "主键");
        return queryData(queryParamVo, table.getCode(), field);
    }

    /**
     * 动态表一个批次的明细数据：{columns: 字段名 -> 字段名称, rows: 明细行}
     */
    @Override
    public Map<String, Object> queryTableDetailData(String tableId, String pcId) throws Exception {
        // Unlike the query methods, a missing table here throws instead of returning null.
        BizAppCatalogsTable table = getById(tableId);
        if (table == null) {
            throw new BaseException("未查询到表");
        }
        Map<String, String> columns = new LinkedHashMap<>();
        // ID_ is put in first, so it is the first column, and putIfAbsent stops a business field
        // coded ID_ from replacing its label.
        columns.put("ID_", "主键");
        fieldManager.queryFieldByTableId(tableId).stream().filter(p -> "2".equals(p.getFieldType()))
            .forEach(p -> columns.putIfAbsent(p.getFieldCode(), p.getName()));
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(Constants.APP_DATA_SOURCE_ALIAS);
        // Column and table names come from stored metadata, and only pcId is bound as a parameter;
        // a batch with no detail rows gives an empty rows list.
        String sql = "SELECT " + String.join(",", columns.keySet()) + " FROM " + table.getCode() + DorisUtils.APP_DETAIL_TABLE_SUFFIX
            + " WHERE " + DorisUtils.APP_BATCH_COLUMN + " = ?";
        // The result is a HashMap with two keys: columns (an ordered LinkedHashMap) and rows (one
        // map per detail row).
        Map<String, Object> result = new HashMap<>();
        result.put("columns", columns);
        result.put("rows", template.queryForList(sql, pcId));
        return result;
    }

    /** The table of the query: by tableId, else by the given name column. */
    private BizAppCatalogsTable findTable(QueryParamVo queryParamVo, String nameColumn) {
        // A non-empty tableId takes precedence; the name is used only when tableId is empty.
        // selectOne returns null when no row matches and throws when several match.
        if (StringUtil.isEmpty(queryParamVo.getTableId()) && StringUtil.isEmpty(queryParamVo.getTableName())) {
            throw new ApplicationException("表ID或者表名不能为空");
        }
        if (StringUtil.isNotEmpty(queryParamVo.getTableId())) {
            return getById(queryParamVo.getTableId());
        }
        return baseMapper.selectOne(new QueryWrapper<BizAppCatalogsTable>().eq(nameColumn, queryParamVo.getTableName()));
    }

    private QueryResultData queryData(QueryParamVo queryParamVo, String tableName, Map<String, String> field) throws Exception {
        QueryParam queryParam = new QueryParam();
        // The table name, field map, template and db type are set after the copy, so they override
        // anything the copy set.
        BeanUtils.copyNotNullProperties(queryParam, queryParamVo);
        queryParam.setTableName(tableName);
        queryParam.setField(field);
        queryParam.setJdbcTemplate(DataSourceUtil.getJdbcTempByDsAlias(Constants.APP_DATA_SOURCE_ALIAS));
        queryParam.setDbType("mysql");
        return QueryDataTableFactory.getTableData(queryParam);
    }

    /**
     * 删除表定义与字段；已发布且实体表存在时先删除实体表（动态表为主表与明细表）
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeTable(String tableId) throws Exception {
        BizAppCatalogsTable table = getById(tableId);
        // A dynamic table owns two physical tables, main and detail; any other table owns one,
        // named by its English name.
        List<String> names = "2".equals(table.getTableClass())
            ? List.of(table.getCode(), table.getCode() + DorisUtils.APP_DETAIL_TABLE_SUFFIX) : List.of(table.getTableNameEn());
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(Constants.APP_DATA_SOURCE_ALIAS);
        for (String name : names) {
            // A table is dropped only when the definition is published and the table exists in the
            // current schema, so removing an unpublished or already dropped table runs no DDL.
            if ("1".equals(table.getDeployed()) && checkPhysicsTableExists(name)) {
                template.execute("drop table " + name);
            }
        }
        // The definition and its field rows are removed after the drops, so a drop that throws
        // leaves the metadata in place.
        removeById(tableId);
        fieldManager.getBaseMapper().delete(new QueryWrapper<BizAppCatalogsTableField>().eq("TABLE_ID_", tableId));
    }

    /**
     * 发布已存在的表
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deployHaveTable(String tableId) throws Exception {
        // Marks an existing table as published without running any DDL; createTableSql keeps
        // whatever it held before.
        BizAppCatalogsTable table = get(tableId);
        if ("1".equals(table.getDeployed())) {
            throw new ApplicationException("表已经发布，不能从重复，如果有问题请联系管理员");
        }
        table.setIsCreateTable("1");
        table.setDeployed("1");
        table.setDeployedTime(LocalDateTime.now());
        update(table);
    }

    /**
     * 以给定的建表语句（动态表另有明细表建表语句）发布不存在的表
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deployDotHaveTable(String tableId, String tableSql, String detailTableSql) throws Exception {
        BizAppCatalogsTable table = get(tableId);
        if ("1".equals(table.getDeployed())) {
            throw new ApplicationException("表已经发布，不能从重复，如果有问题请联系管理员");
        }
        // Unlike deployHaveTable, this requires at least one field.
        if (fieldManager.queryFieldByTableId(tableId).size() == 0) {
            throw new ApplicationException("表内没有字段不能发布");
        }
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(Constants.APP_DATA_SOURCE_ALIAS);
        // The caller's statements run as given; the detail statement runs and is stored only when
        // it is not blank.
        template.execute(tableSql);
        table.setCreateTableSql(tableSql);
        if (StringUtils.isNotBlank(detailTableSql)) {
            template.execute(detailTableSql);
            table.setCreateTableDSql(detailTableSql);
        }
        table.setIsCreateTable("1");
        table.setDeployed("1");
        table.setDeployedTime(LocalDateTime.now());
        update(table);
    }

    @Override
    public boolean checkTableExists(String tableNameEn) throws Exception {
        // True if the definition table already holds this English name or the app schema already
        // has a table of that name; the physical check is skipped when the first check is true.
        return checkTable(tableNameEn) || checkPhysicsTableExists(tableNameEn);
    }

    @Override
    public boolean checkPhysicsTableExists(String tableNameEn) throws Exception {
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(Constants.APP_DATA_SOURCE_ALIAS);
        // database() limits the count to the schema that the app connection is using, so
        // same-named tables in other schemas do not count.
        String sql = "select count(1) from information_schema.TABLES t where table_schema = database() and table_name = ?";
        return template.queryForObject(sql, Integer.class, tableNameEn) > 0;
    }

    public boolean checkTable(String tableNameEn) {
        // Counts definition rows with exactly this English name; saveInfo and export use it to
        // reject duplicates.
        return count(new QueryWrapper<BizAppCatalogsTable>().eq("TABLE_NAME_EN_", tableNameEn)) > 0;
    }

    public boolean checkTableCode(String code) {
        return count(new QueryWrapper<BizAppCatalogsTable>().eq("CODE_", code)) > 0;
    }

    /**
     * 获取动态表建表语句：tableSql（主表）、detailTableSql（明细表）
     */
    @Override
    public Map<String, String> queryAppTable(String tableId) {
        BizAppCatalogsTable table = getById(tableId);
        if (table == null) {
            throw new BaseException("未查询到表");
        }
        String tableDesc = table.getTableDesc() == null ? table.getTableNameCh() : table.getTableDesc();
        // Builds the same main and detail statements that Deploy runs for a dynamic table, with
        // the same description fallback, but does not execute them.
        return DorisUtils.getAppDtTableSql(table.getCode(), tableDesc, fieldManager.queryFieldByTableId(tableId));
    }

    /**
     * 表更换目录
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateCatalog(String[] ids, String catalogId) {
        // Returns true when the DAO reports at least one row updated; ids that match nothing give
        // false.
        return baseMapper.updateCatalog(ids, catalogId) > 0;
    }
}
