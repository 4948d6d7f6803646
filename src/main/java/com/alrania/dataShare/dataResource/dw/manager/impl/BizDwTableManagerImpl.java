/*
 * Manages DW data-table metadata together with the physical tables behind it, which live in the
 * database reached through the DWD data source alias. A table is first recorded as metadata, then
 * deployed in one of three ways: Deploy generates and runs CREATE statements, deployDotHaveTable
 * runs statements the caller supplies, and deployHaveTable only marks the table as deployed. Rows
 * are then loaded from Excel and queried. A physical table (tableClass other than "2") holds its
 * rows in tableNameEn, while a dynamic table ("2") writes one batch row into the table named by
 * its code and the batch's rows into code + "_d", linked through PC_ID_. Column lists come from
 * fieldManager, and fieldType "1" management fields are kept out of dynamic tables.
 */
package com.alrania.dataShare.dataResource.dw.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.exception.BaseException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.base.util.UniqueIdUtil;
import com.alrania.dataShare.dataResource.dw.dao.BizDwTableDao;
import com.alrania.dataShare.dataResource.dw.manager.BizDwFieldManager;
import com.alrania.dataShare.dataResource.dw.manager.BizDwTableManager;
import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTable;
import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField;
import com.alrania.dataShare.dataResource.dw.vo.BizDwTableExportVo;
import com.alrania.dataShare.dataResource.dw.vo.DwTableDetailVo;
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
 * DW数据项 业务接口实现
 * <p>
 * 物理表（TABLE_CLASS 1）：实体表名为 TABLE_NAME_EN_，列为全部字段。
 * 动态表（TABLE_CLASS 2）：按批次录入。主表以 CODE_ 命名，一行一个批次（ID_、CREATE_BY_、CREATE_ORG_ID_、CREATE_TIME_）；
 * 明细表为 CODE_ + "_d"，列为 ID_、批次ID PC_ID_ 和业务字段，建表语句存于 CREATE_TABLE_D_SQL_。
 */
@Service
public class BizDwTableManagerImpl extends BaseManagerImpl<BizDwTableDao, BizDwdCatalogsTable> implements BizDwTableManager {

    /** 动态表明细表名后缀 */
    public static final String DETAIL_SUFFIX = "_d";
    /** 动态表明细表的批次ID列 */
    public static final String BATCH_COLUMN = "PC_ID_";

    /**
     * Source of every field list used here for deploying, importing and querying.
     */
    @Resource
    BizDwFieldManager fieldManager;

    /**
     * Excel导入数据项
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void export(MultipartFile file, String catalogId) throws Exception {
        ExcelTool<BizDwTableExportVo> util = new ExcelTool<>(BizDwTableExportVo.class);
        // Rows with a blank English name are dropped before anything else runs, so such rows never
        // fail validation.
        List<BizDwTableExportVo> list = util.importExcel(file.getInputStream(), 3, 4);
        list = list.stream().filter(p -> StringUtils.isNotBlank(p.getTableNameEn())).collect(Collectors.toList());
        if (list.size() == 0) {
            throw new BaseException("表没有检测到需要导入的数据，注意英文名不能为空。");
        }
        // Every row is validated before any insert happens, so a single bad row rejects the whole
        // file with nothing created.
        for (BizDwTableExportVo vo : list) {
            if (StringUtils.isBlank(vo.getTableNameCh())) {
                throw new BaseException("表" + vo.getName() + "中文名不能为空");
            }
            // Stored English names carry the "dw_" prefix, so the sheet value is prefixed before
            // it is compared, e.g. "orders" is checked as "dw_orders".
            if (checkTable("dw_" + vo.getTableNameEn()) || checkTableCode(vo.getCode())) {
                throw new BaseException("表【" + vo.getName() + "(" + vo.getCode() + ")】已经存在");
            }
        }
        for (BizDwTableExportVo vo : list) {
            // Rows with an empty code pass validation but are skipped at this point and never
            // created.
            if (StringUtil.isEmpty(vo.getCode())) continue;
            BizDwdCatalogsTable table = BizDwTableExportVo.parseTable(vo);
            table.setDwCatalogsId(catalogId);
            // New tables start with no physical table and in an undeployed state; markDeployed
            // later sets both flags to "1".
            table.setIsCreateTable("0");
            table.setDeployed("0");
            table.setIsDele("0");
            table.setTableType("1");
            table.setTableNameEn("dw_" + table.getTableNameEn());
            create(table);
        }
    }

    /**
     * Exact match against stored English names, so callers must pass the name with its prefix
     * already added.
     */
    public boolean checkTable(String tableName) {
        return count(new QueryWrapper<BizDwdCatalogsTable>().eq("TABLE_NAME_EN_", tableName)) > 0;
    }

    public boolean checkTableCode(String code) {
        return count(new QueryWrapper<BizDwdCatalogsTable>().eq("CODE_", code)) > 0;
    }

    /**
     * Builds the import template for a table's business fields; its headers are exactly what
     * fieldOf matches during importMain.
     */
    @Override
    public void downloadMainTempFile(HttpServletResponse response, String tableId) throws IOException, Exception {
        BizDwdCatalogsTable table = getTable(tableId);
        List<BizDwdCatalogsTableField> fields = businessFields(tableId);
        if (fields.size() == 0) {
            throw new ApplicationException("资源表未设置字段。");
        }
        Map<String, String> exportMap = new LinkedHashMap<>();
        for (BizDwdCatalogsTableField field : fields) {
            // The header is the description, or the name when the description is null; insertion
            // order sets the column order.
            exportMap.put(field.getFieldCode(), field.getDesc() == null ? field.getName() : field.getDesc());
        }
        HSSFWorkbook book = ExcelUtil.exportExcel(table.getName(), 12, exportMap, new ArrayList<>(), 0);
        ExcelUtil.downloadExcel(book, table.getName() + "_导入模板", response);
    }

    /**
     * 导入数据：表头按字段描述（或名称）对应列。物理表一行一条；动态表一次导入为一个批次，各行写入明细表。
     * 主键 ID_ 自动生成：明细表都有 ID_，物理表有 ID_ 字段时才有（saveTableField 定义的表没有管理字段）。
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importMain(MultipartFile file, String tableId) throws Exception {
        // Management fields are excluded for dynamic tables because the detail table contains only
        // business columns, while a physical table receives all of its fields.
        BizDwdCatalogsTable table = getTable(tableId);
        boolean dynamic = isDynamic(table);
        List<BizDwdCatalogsTableField> fields = dynamic ? businessFields(tableId) : fieldManager.queryFieldByTableId(tableId);
        List<Map<String, String>> rows = ExcelUtil.ImportDate(file);
        // All SQL here runs against the DWD data source, not against the metadata database.
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(Constants.DWD_DATA_SOURCE_ALIAS);
        String tableName = table.getTableNameEn();
        String pcId = null;
        // A dynamic import creates one batch: a single row in the main table, whose generated id
        // becomes the PC_ID_ of every detail row.
        if (dynamic) {
            pcId = UniqueIdUtil.getSuid();
            template.update("insert into " + quote(table.getCode()) + " (ID_, CREATE_BY_, CREATE_ORG_ID_, CREATE_TIME_) values (?, ?, ?, ?)", pcId,
                ContextUtil.getCurrentUser().getUserId(), ContextUtil.getCurrentGroup().getGroupId(), LocalDateTime.now());
            // From here on the rows go to the detail table instead of tableNameEn.
            tableName = table.getCode() + DETAIL_SUFFIX;
        }
        // An id is generated only when the target table has an ID_ column; a detail table always
        // has one, while a physical table has one only if it defines ID_ (case-insensitive).
        boolean hasId = dynamic || fields.stream().anyMatch(f -> "ID_".equalsIgnoreCase(f.getFieldCode()));
        for (Map<String, String> row : rows) {
            List<String> columns = new ArrayList<>();
            List<Object> args = new ArrayList<>();
            if (hasId) {
                columns.add(quote("ID_"));
                args.add(UniqueIdUtil.getSuid());
            }
            if (dynamic) {
                columns.add(quote(BATCH_COLUMN));
                args.add(pcId);
            }
            for (Map.Entry<String, String> cell : row.entrySet()) {
                BizDwdCatalogsTableField field = fieldOf(cell.getKey(), fields);
                // Skips headers that match no field, empty cells, and any ID_ cell, since ID_ is
                // generated above and must not appear twice.
                if (field == null || BeanUtils.isEmpty(cell.getValue()) || "ID_".equalsIgnoreCase(field.getFieldCode())) continue;
                columns.add(quote(field.getFieldCode()));
                // "number" values are trimmed and parsed; a non-numeric cell throws
                // NumberFormatException, and rollbackFor rolls back the whole import, including
                // the batch row.
                args.add("number".equals(field.getDataType()) ? new BigDecimal(cell.getValue().trim()) : cell.getValue());
            }
            // One insert per sheet row, with a placeholder per value; for example, the columns
            // `ID_`,`PC_ID_`,`AGE` give values (?,?,?).
            template.update("insert into " + quote(tableName) + "(" + String.join(",", columns) + ") values ("
                + String.join(",", java.util.Collections.nCopies(args.size(), "?")) + ")", args.toArray());
        }
    }

    /**
     * The first field whose description or name equals the header wins; null is returned when
     * there is no match.
     */
    private static BizDwdCatalogsTableField fieldOf(String header, List<BizDwdCatalogsTableField> fields) {
        for (BizDwdCatalogsTableField field : fields) {
            if (header.equals(field.getDesc()) || header.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    @Override
    public DwTableDetailVo queryTableVo(String tableId) throws Exception {
        // Fails fast on a null id; an unknown id still throws in getTable.
        Assert.notNull(tableId, "表ID不能为空");
        DwTableDetailVo vo = new DwTableDetailVo();
        vo.setTable(getTable(tableId));
        vo.setFieldList(fieldManager.queryFieldByTableId(tableId));
        return vo;
    }

    /**
     * 发布：在 dwd 库建表（动态表建主表和明细表），保存建表语句
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void Deploy(String tableId) throws Exception {
        // Refuses a second deploy and refuses a table without fields, before any DDL is run.
        Assert.notNull(tableId, "表ID不能为空");
        BizDwdCatalogsTable table = getTable(tableId);
        if ("1".equals(table.getDeployed())) {
            throw new ApplicationException("表已经发布，不能重复发布");
        }
        List<BizDwdCatalogsTableField> fields = fieldManager.queryFieldByTableId(tableId);
        if (fields.size() == 0) {
            throw new ApplicationException("表内没有字段不能发布");
        }
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(Constants.DWD_DATA_SOURCE_ALIAS);
        String tableDesc = tableDesc(table);
        // A dynamic table gets two tables, a main table with the four fixed batch columns and a
        // "_d" detail table; the generated SQL of each is kept on the record.
        if (isDynamic(table)) {
            table.setCreateTableSql(DorisUtils.createDwTable(template, table.getCode(), tableDesc, mainFields()));
            table.setCreateTableDSql(DorisUtils.createDwTable(template, table.getCode() + DETAIL_SUFFIX, detailDesc(tableDesc), detailFields(fields)));
        } else {
            table.setCreateTableSql(DorisUtils.createDwTable(template, table.getTableNameEn(), tableDesc, fields));
        }
        // The record is written only here, after every create call has returned.
        markDeployed(table);
    }

    @Override
    public QueryResultData queryTableData(QueryParamVo queryParamVo) throws Exception {
        // Looks the table up by tableId, or else by English name; an unknown table gives null
        // instead of an exception.
        BizDwdCatalogsTable table = findTable(queryParamVo, "TABLE_NAME_EN_");
        if (table == null) {
            return null;
        }
        // Only fieldType "2" columns are queryable, mapped code to name in field order; a
        // duplicate code keeps the first name.
        Map<String, String> field = fieldManager.queryFieldByTableId(table.getId()).stream().filter(p -> "2".equals(p.getFieldType()))
            .collect(Collectors.toMap(BizDwdCatalogsTableField::getFieldCode, p -> p.getName(), (a, b) -> a, LinkedHashMap::new));
        return queryData(queryParamVo, table.getTableNameEn(), field);
    }

    /**
     * 动态表：分页查询主表（批次）
     */
    @Override
    public QueryResultData queryDTTableData(QueryParamVo queryParamVo) throws Exception {
        // Dynamic main tables are named by their code, so the name lookup uses CODE_ here.
        BizDwdCatalogsTable table = findTable(queryParamVo, "CODE_");
        if (table == null) {
            return null;
        }
        Map<String, String> field = mainFields().stream()
            .collect(Collectors.toMap(BizDwdCatalogsTableField::getFieldCode, p -> p.getName(), (a, b) -> a, LinkedHashMap::new));
        return queryData(queryParamVo, table.getCode(), field);
    }

    /**
     * 动态表：一个批次的明细数据
     *
     * @param tableId 表ID
     * @param pcId    批次ID（主表ID_）
     * @return columns（字段编码 -> 名称）、rows、total
     */
    @Override
    public Map<String, Object> queryTableDetailData(String tableId, String pcId) throws Exception {
        // Returns every detail row of the batch with no paging, so total is simply the size of the
        // list.
        BizDwdCatalogsTable table = getTable(tableId);
        Map<String, String> columns = new LinkedHashMap<>();
        businessFields(tableId).forEach(f -> columns.put(f.getFieldCode(), f.getName()));
        // Builds ",`A`,`B`" from the business codes; for code "t" this gives "select ID_,`A`,`B`
        // from `t_d` where PC_ID_ = ?".
        String select = columns.keySet().stream().map(c -> "," + quote(c)).collect(Collectors.joining());
        List<Map<String, Object>> rows = DataSourceUtil.getJdbcTempByDsAlias(Constants.DWD_DATA_SOURCE_ALIAS).queryForList(
            "select ID_" + select + " from " + quote(table.getCode() + DETAIL_SUFFIX) + " where " + BATCH_COLUMN + " = ?", pcId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("columns", columns);
        result.put("rows", rows);
        result.put("total", rows.size());
        return result;
    }

    /**
     * 删除表和字段；已发布且实体表存在时先删实体表
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeTable(String tableId) throws Exception {
        BizDwdCatalogsTable table = getTable(tableId);
        // Physical tables are dropped only for deployed records, and each one only if it actually
        // exists, so a missing table does not stop the removal.
        if ("1".equals(table.getDeployed())) {
            List<String> names = isDynamic(table) ? List.of(table.getCode(), table.getCode() + DETAIL_SUFFIX) : List.of(table.getTableNameEn());
            JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(Constants.DWD_DATA_SOURCE_ALIAS);
            for (String name : names) {
                if (checkPhysicsTableExists(name)) {
                    template.execute("drop table " + quote(name));
                }
            }
        }
        // Metadata is removed after the drops: first the table row, then all of its field rows.
        removeById(tableId);
        fieldManager.getBaseMapper().delete(new QueryWrapper<BizDwdCatalogsTableField>().eq("TABLE_ID_", tableId));
    }

    /**
     * 发布已存在的表（不建表）
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deployHaveTable(String tableId) throws Exception {
        // Only flips the deployed flags; it assumes the physical table already exists and checks
        // neither fields nor the database.
        BizDwdCatalogsTable table = getTable(tableId);
        if ("1".equals(table.getDeployed())) {
            throw new ApplicationException("表已经发布，不能从重复，如果有问题请联系管理员");
        }
        markDeployed(table);
    }

    /**
     * 发布不存在的表：执行给定的主表（及明细表）建表语句
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deployDotHaveTable(String tableId, String tableSql, String detailTableSql) throws Exception {
        // Same guards as Deploy: the table must not be deployed yet and must have fields.
        BizDwdCatalogsTable table = getTable(tableId);
        if ("1".equals(table.getDeployed())) {
            throw new ApplicationException("表已经发布，不能从重复，如果有问题请联系管理员");
        }
        if (fieldManager.queryFieldByTableId(tableId).size() == 0) {
            throw new ApplicationException("表内没有字段不能发布");
        }
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(Constants.DWD_DATA_SOURCE_ALIAS);
        table.setCreateTableSql(tableSql);
        // The caller's SQL is executed exactly as given; the statements are stored only when
        // markDeployed runs after both have succeeded.
        template.execute(tableSql);
        // The detail statement is optional, so a blank value creates only the main table.
        if (StringUtils.isNotBlank(detailTableSql)) {
            table.setCreateTableDSql(detailTableSql);
            template.execute(detailTableSql);
        }
        markDeployed(table);
    }

    @Override
    public boolean checkTableExists(String tableNameEn) throws Exception {
        // Adds the "dw_" prefix unless it is already there, e.g. "orders" becomes "dw_orders" and
        // "dw_orders" stays unchanged.
        tableNameEn = tableNameEn.startsWith("dw_") ? tableNameEn : "dw_" + tableNameEn;
        // True if either a metadata record or a physical table already uses the name.
        return checkTable(tableNameEn) || checkPhysicsTableExists(tableNameEn);
    }

    @Override
    public boolean checkPhysicsTableExists(String tableNameEn) throws Exception {
        // Checks information_schema of the connection's current database, so only the DWD database
        // is searched.
        String sql = "select count(1) from information_schema.TABLES t where table_schema = database() and table_name = ?";
        return DataSourceUtil.getJdbcTempByDsAlias(Constants.DWD_DATA_SOURCE_ALIAS).queryForObject(sql, Integer.class, tableNameEn) > 0;
    }

    /**
     * 建表语句：tableSql（物理表或动态表主表）、detailTableSql（动态表明细表）；已保存的优先，否则生成
     */
    @Override
    public Map<String, String> queryDwTable(String tableId) {
        // Previews the DDL: SQL saved at deploy time is preferred, and otherwise it is built from
        // the same column lists Deploy uses.
        BizDwdCatalogsTable table = getTable(tableId);
        List<BizDwdCatalogsTableField> fields = fieldManager.queryFieldByTableId(tableId);
        String tableDesc = tableDesc(table);
        Map<String, String> result = new LinkedHashMap<>();
        if (isDynamic(table)) {
            result.put("tableSql", StringUtils.isNotBlank(table.getCreateTableSql()) ? table.getCreateTableSql()
                : DorisUtils.getDWDWLTableSql(table.getCode(), tableDesc, mainFields()));
            result.put("detailTableSql", StringUtils.isNotBlank(table.getCreateTableDSql()) ? table.getCreateTableDSql()
                : DorisUtils.getDWDWLTableSql(table.getCode() + DETAIL_SUFFIX, detailDesc(tableDesc), detailFields(fields)));
        } else {
            result.put("tableSql", StringUtils.isNotBlank(table.getCreateTableSql()) ? table.getCreateTableSql()
                : DorisUtils.getDWDWLTableSql(table.getTableNameEn(), tableDesc, fields));
        }
        return result;
    }

    /**
     * 表更换目录
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateCatalog(String[] ids, String catalogId) {
        // True when the mapper reports at least one row changed; ids that are not found are
        // ignored.
        return baseMapper.updateCatalog(ids, catalogId) > 0;
    }

    /**
     * Shared lookup that turns a missing record into a BaseException, so callers never see null.
     */
    private BizDwdCatalogsTable getTable(String tableId) {
        BizDwdCatalogsTable table = get(tableId);
        if (null == table) {
            throw new BaseException("未查询到表");
        }
        return table;
    }

    private BizDwdCatalogsTable findTable(QueryParamVo vo, String nameColumn) {
        if (StringUtil.isEmpty(vo.getTableId()) && StringUtil.isEmpty(vo.getTableName())) {
            throw new ApplicationException("表ID或者表名不能为空");
        }
        // When both are present, tableId takes precedence and the name is ignored.
        if (StringUtil.isNotEmpty(vo.getTableId())) {
            return getById(vo.getTableId());
        }
        return baseMapper.selectOne(new QueryWrapper<BizDwdCatalogsTable>().eq(nameColumn, vo.getTableName()));
    }

    private QueryResultData queryData(QueryParamVo vo, String tableName, Map<String, String> field) throws Exception {
        QueryParam queryParam = new QueryParam();
        // The settings applied after this copy replace whatever it brought over, so the caller
        // cannot redirect the table, columns or data source.
        BeanUtils.copyNotNullProperties(queryParam, vo);
        queryParam.setTableName(tableName);
        queryParam.setField(field);
        queryParam.setJdbcTemplate(DataSourceUtil.getJdbcTempByDsAlias(Constants.DWD_DATA_SOURCE_ALIAS));
        queryParam.setDbType("mysql");
        return QueryDataTableFactory.getTableData(queryParam);
    }

    /**
     * The single place where a deploy is persisted: both flags become "1" and the deploy time is
     * set to now.
     */
    private void markDeployed(BizDwdCatalogsTable table) {
        table.setIsCreateTable("1");
        table.setDeployed("1");
        table.setDeployedTime(LocalDateTime.now());
        update(table);
    }

    /**
     * Only "2" counts as dynamic; null or any other value is treated as a physical table.
     */
    private static boolean isDynamic(BizDwdCatalogsTable table) {
        return "2".equals(table.getTableClass());
    }

    private static String tableDesc(BizDwdCatalogsTable table) {
        // Only a null description falls back to the Chinese name; an empty description is kept as
        // it is.
        return table.getTableDesc() == null ? table.getTableNameCh() : table.getTableDesc();
    }

    static String detailDesc(String tableDesc) {
        // Appends the detail marker, and a null description stays null.
        return tableDesc == null ? null : tableDesc + "（明细）";
    }

    /** 业务字段（非管理字段） */
    private List<BizDwdCatalogsTableField> businessFields(String tableId) {
        // A field with a null fieldType counts as a business field; only "1" is removed.
        return fieldManager.queryFieldByTableId(tableId).stream().filter(f -> !"1".equals(f.getFieldType())).collect(Collectors.toList());
    }

    /** 动态表主表（批次）的列 */
    private static List<BizDwdCatalogsTableField> mainFields() {
        // Fixed columns of a batch row; ID_ is the only key column, and CREATE_TIME_ is typed
        // "date" with length 0.
        return List.of(column("ID_", "批次ID", "varchar", 500, "1"), column("CREATE_BY_", "创建人", "varchar", 200, "0"),
            column("CREATE_ORG_ID_", "创建单位", "varchar", 200, "0"), column("CREATE_TIME_", "创建时间", "date", 0, "0"));
    }

    /** 动态表明细表的列：ID_、批次ID，及业务字段 */
    static List<BizDwdCatalogsTableField> detailFields(List<BizDwdCatalogsTableField> fields) {
        List<BizDwdCatalogsTableField> list = new ArrayList<>();
        list.add(column("ID_", "主键", "varchar", 500, "1"));
        list.add(column(BATCH_COLUMN, "批次ID", "varchar", 500, "0"));
        // Business fields named ID_ or PC_ID_ are dropped so that they do not duplicate the two
        // fixed columns added above.
        fields.stream().filter(f -> !"1".equals(f.getFieldType()) && !"ID_".equals(f.getFieldCode()) && !BATCH_COLUMN.equals(f.getFieldCode()))
            .forEach(list::add);
        return list;
    }

    /**
     * Builds a synthetic field whose code and fieldCode are equal, whose description repeats the
     * name, and whose decimal length is 0.
     */
    private static BizDwdCatalogsTableField column(String code, String name, String dataType, int length, String isPk) {
        BizDwdCatalogsTableField field = new BizDwdCatalogsTableField();
        field.setFieldCode(code);
        field.setCode(code);
        field.setName(name);
        field.setDesc(name);
        field.setDataType(dataType);
        field.setAttrLength(length);
        field.setDecimalLen(0);
        field.setIsPk(isPk);
        return field;
    }

    private static String quote(String name) {
        // Wraps the name in backticks and doubles any inner backtick, e.g. a`b becomes `a``b`;
        // null becomes `null`.
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }
}
