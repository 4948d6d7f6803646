/*
 * Maintains the field definitions of aggregation tables and, for fields edited on a live table,
 * the matching columns in the exchange database. Fields arrive from an Excel sheet, from a table
 * form, or as edits to live columns. Each path rejects names repeated within the input and names
 * already held by another field of the table, through checkExistsField. Type "1" marks managed
 * fields and "2" business fields, and a table getting its first fields also gets the managed
 * fields that BizClusterTableManagerImpl.addManageField appends. Column edits run ALTER TABLE on
 * the cluster's database, then store the fields and rebuild the table's saved CREATE statement.
 */
package com.alrania.dataShare.dataCollect.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.exception.BaseException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataCollect.dao.BizClusterTableFieldDao;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoModeManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableFieldManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTable;
import com.alrania.dataShare.dataCollect.model.BizClusterTableField;
import com.alrania.dataShare.dataCollect.vo.BizClusterFieldVo;
import com.alrania.dataShare.dataCollect.vo.TableDetailVo;
import com.alrania.dataShare.util.FieldUtil;
import com.alrania.poi.util.ExcelTool;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：集群表字段信息 处理实现类
 * </pre>
 */
@Service
public class BizClusterTableFieldManagerImpl extends BaseManagerImpl<BizClusterTableFieldDao, BizClusterTableField> implements BizClusterTableFieldManager {

    @Resource
    BizClusterTableManager tableManager;

    @Resource
    BizClusterInfoModeManager infoModeManager;

    @Override
    public List<BizClusterTableField> queryFieldByTableId(String tableId) {
        QueryWrapper<BizClusterTableField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("table_id_", tableId);
        // Ordered by ascending sn.
        queryWrapper.orderByAsc("sn_");
        return list(queryWrapper);
    }

    /**
     * 导入表字段；调用方传入的是表ID
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void export(MultipartFile file, String tableId) throws Exception {
        BizClusterTable table = tableManager.get(tableId);
        if (null == table) {
            throw new ApplicationException("未查询到实体表");
        }
        ExcelTool<BizClusterFieldVo> util = new ExcelTool<>(BizClusterFieldVo.class);
        List<BizClusterFieldVo> list = util.importExcel(file.getInputStream(), 2, 2);
        // Rows with an empty field name are dropped before the header row is removed.
        list = list.stream().filter(vo -> StringUtil.isNotEmpty(vo.getFieldName())).collect(Collectors.toList());
        // The first row read is the header row.
        List<BizClusterFieldVo> rows = list.subList(Math.min(1, list.size()), list.size());
        List<BizClusterTableField> storedFields = queryFieldByTableId(tableId);
        // Names of managed fields already stored. Sheet rows with these names are skipped rather
        // than rejected, so a sheet that lists the managed fields can be imported again.
        Set<String> manageFields = storedFields.stream().filter(p -> "1".equals(p.getFieldType()))
            .map(BizClusterTableField::getFieldName).collect(Collectors.toSet());
        // Names repeated within the sheet are rejected before anything is written.
        if (rows.stream().map(BizClusterFieldVo::getFieldName).distinct().count() < rows.size()) {
            throw new BaseException("表" + table.getTableNameCh() + "中存在重复字段名请修改后在保存");
        }
        for (BizClusterFieldVo vo : rows) {
            // The null ID excludes no row, so a stored field with this name that is not a stored
            // managed field rejects the whole import.
            if (!manageFields.contains(vo.getFieldName()) && checkExistsField(tableId, vo.getFieldName(), null)) {
                throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + vo.getName() + ")】请修改后在导入");
            }
        }
        List<BizClusterTableField> fields = new ArrayList<>();
        for (BizClusterFieldVo vo : rows) {
            if (manageFields.contains(vo.getFieldName())) {
                continue;
            }
            BizClusterTableField field = BizClusterFieldVo.parse(vo);
            // Any other type label keeps whatever parse produced.
            if ("管理字段".equals(vo.getFieldType())) {
                field.setFieldType("1");
            } else if ("业务字段".equals(vo.getFieldType())) {
                field.setFieldType("2");
            }
            // A missing length defaults to 0 and a missing decimal length to 4, the same defaults
            // saveOrUpdateFields uses.
            field.setAttrLength(field.getAttrLength() == null ? 0 : field.getAttrLength());
            field.setDecimalLen(field.getDecimalLen() == null ? 4 : field.getDecimalLen());
            // code and fieldName are kept equal, as in the other two save paths.
            field.setCode(field.getFieldName());
            field.setIsDele("0");
            fields.add(field);
        }
        // A table with no fields yet gets the managed fields, as saveTableVo gives them.
        if (storedFields.isEmpty()) {
            BizClusterTableManagerImpl.addManageField(fields);
        }
        // Each create runs inside the method's transaction, so an exception on any field rolls
        // back the fields already created.
        for (BizClusterTableField field : fields) {
            field.setTableId(tableId);
            create(field);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveTableField(TableDetailVo vo) {
        BizClusterTable table = vo.getTable();
        List<BizClusterTableField> listField = vo.getFieldList();
        // Duplicates are judged by code, which is copied into fieldName below.
        if (listField.stream().map(BizClusterTableField::getCode).distinct().count() < listField.size()) {
            throw new BaseException("表【" + table.getTableNameCh() + "中存在重复字段名请修改后在保存");
        }
        // A table without an ID is created first, and the loop below relies on create having set
        // table's ID.
        if (StringUtil.isEmpty(table.getId())) {
            tableManager.create(table);
        } else {
            tableManager.update(table);
        }
        // Checked before any field is saved, so the managed fields are added only on the table's
        // first save of fields.
        boolean firstFields = queryFieldByTableId(table.getId()).isEmpty();
        for (BizClusterTableField item : listField) {
            // The field's own ID is excluded, so an edited field may keep its name. New fields
            // have no ID and are compared with every stored field.
            if (checkExistsField(table.getId(), item.getCode(), item.getId())) {
                throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + item.getCode() + ")】请修改后在导入");
            }
            item.setTableId(table.getId());
            item.setFieldName(item.getCode());
            // Every field from the form is stored as a business field.
            item.setFieldType("2");
        }
        // A table with no fields yet gets the managed fields, as saveTableVo gives them.
        if (firstFields) {
            // size marks where the appended managed fields start, so only they get the table ID
            // here. Example: with 3 form fields and two appended fields, the sublist is (3, 5).
            int size = listField.size();
            BizClusterTableManagerImpl.addManageField(listField);
            listField.subList(size, listField.size()).forEach(item -> item.setTableId(table.getId()));
        }
        // Inserts or updates each field by its ID; the caller's list now also holds any appended
        // managed fields.
        saveOrUpdateBatch(listField);
    }

    /**
     * 修改已发布表的字段，同时修改交换库中的实体表
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateFields(List<BizClusterTableField> fields) throws Exception {
        if (fields.size() == 0) {
            throw new ApplicationException("没有修改的字段");
        }
        if (fields.stream().map(BizClusterTableField::getCode).distinct().count() < fields.size()) {
            throw new BaseException("表中存在重复字段名请修改后在保存");
        }
        // All fields are taken to belong to the first field's table.
        String tableId = fields.get(0).getTableId();
        BizClusterTable table = tableManager.get(tableId);
        if (null == table) {
            throw new ApplicationException("未查询到实体表");
        }
        String tableName = table.getTableNameEn();
        // The mode row shares the cluster's ID, so getById(clusterId) finds the row holding the
        // exchange datasource alias.
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(infoModeManager.getById(table.getClusterId()).getDatabaseAlias());
        for (BizClusterTableField field : fields) {
            // Every field is stored with isCreate "1" as its column is added or altered below.
            field.setIsCreate("1");
            field.setFieldName(field.getCode());
            Integer attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
            Integer decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            field.setDecimalLen(decimalLen);
            // Every column is declared NULL and carries the field's description as its comment; a
            // null description gives an empty comment.
            String column = FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen)
                + " NULL COMMENT '" + escapeComment(field.getDesc()) + "'";
            if (StringUtil.isEmpty(field.getId())) {
                // A new field without sn takes the value getNextSequence returns for a condition
                // map holding only TABLE_ID_.
                if (field.getSn() == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("TABLE_ID_", tableId);
                    field.setSn(getNextSequence(map));
                }
                template.execute("ALTER TABLE `" + escapeIdentifier(tableName) + "` ADD COLUMN `" + escapeIdentifier(field.getFieldName()) + "` " + column);
            } else {
                BizClusterTableField oldField = getById(field.getId());
                // The rename runs before MODIFY because MODIFY names the column by its new name.
                if (!field.getFieldName().equals(oldField.getFieldName())) {
                    template.execute("ALTER TABLE `" + escapeIdentifier(tableName) + "` RENAME COLUMN `" + escapeIdentifier(oldField.getFieldName())
                        + "` TO `" + escapeIdentifier(field.getFieldName()) + "`");
                }
                template.execute("ALTER TABLE `" + escapeIdentifier(tableName) + "` MODIFY COLUMN `" + escapeIdentifier(field.getFieldName()) + "` " + column);
            }
        }
        // Field rows are saved only after every ALTER statement has run, so a failing statement
        // ends the method before any field row changes.
        saveOrUpdateBatch(fields);
        // The stored DDL is built again from the fields as they now stand.
        tableManager.update(new UpdateWrapper<BizClusterTable>().set("CREATE_TABLE_SQL_", null).eq("ID_", tableId));
        table.setCreateTableSql(tableManager.queryTableSql(tableId));
        tableManager.updateById(table);
    }

    /**
     * True when another field of the table (not the one with the given id) has this name.
     */
    private boolean checkExistsField(String tableId, String fieldName, String id) {
        QueryWrapper<BizClusterTableField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("TABLE_ID_", tableId);
        queryWrapper.eq("FIELD_NAME_", fieldName);
        // A null or empty id adds no exclusion, so every stored field of the table with this
        // FIELD_NAME_ counts.
        queryWrapper.ne(StringUtil.isNotEmpty(id), "ID_", id);
        return count(queryWrapper) > 0;
    }

    /**
     * Doubles each backtick, which MySQL reads as one literal backtick inside a backtick-quoted
     * name; null stays null.
     */
    private static String escapeIdentifier(String name) {
        return name == null ? null : name.replace("`", "``");
    }

    /**
     * Doubles backslashes and single quotes for a single-quoted MySQL string, and turns null into
     * an empty comment. Example: it's becomes it''s.
     */
    private static String escapeComment(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("'", "''");
    }
}
