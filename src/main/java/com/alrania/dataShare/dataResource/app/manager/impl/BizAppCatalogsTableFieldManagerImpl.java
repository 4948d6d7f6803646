/*
 * Maintains the field catalog of application-system tables and keeps the physical columns in step
 * with it. Fields arrive from an Excel upload, a table-detail form or a plain field list. Each
 * path rejects a batch that repeats a code and rejects codes already stored for the same table,
 * ignoring the row's own id on updates. It then persists the rows through the base manager's
 * single or batch saves. saveOrUpdateFields also runs ALTER TABLE statements on the "app" data
 * source before saving, then rebuilds and stores the table's create statement, with identifiers
 * and comment text passed through the two escape helpers.
 */
package com.alrania.dataShare.dataResource.app.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.exception.BaseException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataResource.app.dao.BizAppCatalogsTableFieldDao;
import com.alrania.dataShare.dataResource.app.manager.BizAppCatalogsTableFieldManager;
import com.alrania.dataShare.dataResource.app.manager.BizAppCatalogsTableManager;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTable;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField;
import com.alrania.dataShare.dataResource.app.vo.BizAppFieldVo;
import com.alrania.dataShare.dataResource.app.vo.BizAppTableDetailVo;
import com.alrania.dataShare.util.DorisUtils;
import com.alrania.dataShare.util.FieldUtil;
import com.alrania.poi.util.ExcelTool;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 应用系统数据库表字段 manager接口实现层
 */
@Service
public class BizAppCatalogsTableFieldManagerImpl extends BaseManagerImpl<BizAppCatalogsTableFieldDao, BizAppCatalogsTableField> implements BizAppCatalogsTableFieldManager {

    /**
     * Supplies the parent table record that field rows point to by tableId; the save paths read
     * its names and code and write back its create SQL and field total.
     */
    @Autowired
    BizAppCatalogsTableManager tableManager;

    /**
     * Reads field rows from the uploaded sheet and creates one catalog row per field code. The ADD
     * COLUMN statement is only built and kept in flSql; it is not executed here. The first stored
     * or repeated code throws, and the rollback undoes any rows already created.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void export(MultipartFile file, String tableId) throws Exception {
        BizAppCatalogsTable table = tableManager.get(tableId);
        String tableName = table.getTableNameEn();

        ExcelTool<BizAppFieldVo> util = new ExcelTool<>(BizAppFieldVo.class);
        List<BizAppFieldVo> list = util.importExcel(file.getInputStream(), 2, 2);
        // Rows with an empty field code are dropped before every check, so blank spreadsheet lines
        // never reach the duplicate count.
        list = list.stream().filter(vo -> StringUtil.isNotEmpty(vo.getFieldCode())).collect(Collectors.toList());
        //判断字段是否已经存在
        for (int i = 1; i < list.size(); i++) {
            // The loop starts at index 1, so the first entry of the filtered list is neither
            // checked against stored fields here nor created in the save loop below.
            BizAppFieldVo vo = list.get(i);
            if (checkExistsField(tableId, vo.getFieldCode())) {
                throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + vo.getFieldCode() + ")】请修改后在导入");
            }

        }
        //判断字段是否重复
        List<String> disFieldList = list.stream().map(p -> p.getFieldCode()).distinct().collect(Collectors.toList());
        // Duplicate test: codes A, B, A give 2 distinct values against 3 rows, so the whole upload
        // is rejected.
        if (disFieldList.size() < list.size()) {
            throw new BaseException("表【" + table.getTableNameCh() + "中存在重复字段名请修改后在保存");
        }

        for (int i = 1; i < list.size(); i++) {
            BizAppFieldVo vo = list.get(i);
            if (StringUtil.isEmpty(vo.getFieldCode())) {
                continue;
            }
            BizAppCatalogsTableField field = BizAppFieldVo.parse(vo);
            field.setTableId(tableId);
            // Spreadsheet labels map to stored codes: management field becomes "1" and business
            // field becomes "2"; any other label keeps whatever parse produced.
            if ("管理字段".equals(vo.getFieldType())) {
                field.setFieldType("1");
            } else if ("业务字段".equals(vo.getFieldType())) {
                field.setFieldType("2");
            }
            // A null length becomes 0 and a null decimal length becomes 4; the length is passed
            // twice to getColumnType.
            Integer attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
            Integer decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            String fieldSq = "ALTER TABLE `" + escapeSqlIdentifier(tableName) + "` " +
                    "ADD COLUMN `" + escapeSqlIdentifier(field.getFieldCode()) + "` " + FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen) + " NULL COMMENT '" + escapeSqlText(field.getDesc()) + "' ";
            field.setFlSql(fieldSq);
            field.setMouldName(table.getName());
            field.setMouldCode(table.getCode());
            field.setCode(field.getFieldCode());
            field.setIsDele("0");
            create(field);
        }

    }

    //判断字段是否存在
    public boolean checkExistsField(String tableId, String fieldName) {
        // True when at least one row of this table already uses the code; used for rows that have
        // no id yet.
        QueryWrapper<BizAppCatalogsTableField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("TABLE_ID_", tableId);
        queryWrapper.eq("FIELD_CODE_", fieldName);
        int count = count(queryWrapper);
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Update variant: the same count but excluding the row with the given id, so a field that
     * keeps its own code is not reported as a clash with itself.
     */
    public boolean checkExistsField(String tableId, String fieldName, String id) {
        QueryWrapper<BizAppCatalogsTableField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("TABLE_ID_", tableId);
        queryWrapper.eq("FIELD_CODE_", fieldName);
        queryWrapper.ne("ID_", id);
        int count = count(queryWrapper);
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Rows come back in ascending sn_ order, which puts the primary key field that addManageField
     * gives sn -1 ahead of the sequenced fields.
     */
    @Override
    public List<BizAppCatalogsTableField> queryFieldByTableId(String tableId) {
        QueryWrapper<BizAppCatalogsTableField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("table_id_", tableId);
        queryWrapper.orderByAsc("sn_");
        return list(queryWrapper);
    }

    /**
     * Saves the table record first, creating it when it has no id and otherwise updating it,
     * because the existence checks and setTableId below read table.getId(). Every field is forced
     * to business type "2". Rows with an id are updated and the others inserted.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveTableField(BizAppTableDetailVo vo) {
        BizAppCatalogsTable table = vo.getTable();
        List<BizAppCatalogsTableField> listField = vo.getFieldList();
        List<String> disFieldList = listField.stream().map(p -> p.getFieldCode()).distinct().collect(Collectors.toList());
        if (disFieldList.size() < listField.size()) {
            throw new BaseException("表【" + table.getTableNameCh() + "中存在重复字段名请修改后在保存");
        }
        if (StringUtil.isEmpty(table.getId())) {
            tableManager.create(table);
        } else {
            tableManager.update(table);
        }

        for (BizAppCatalogsTableField item : listField) {
            if (StringUtil.isEmpty(item.getId())) {
                if (checkExistsField(table.getId(), item.getFieldCode())) {
                    throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + item.getFieldCode() + ")】请修改后在导入");
                }
            } else {
                if (checkExistsField(table.getId(), item.getFieldCode(), item.getId())) {
                    throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + item.getFieldCode() + ")】请修改后在导入");
                }
            }

            item.setTableId(table.getId());
            item.setFieldType("2");
        }

        this.saveOrUpdateBatch(listField);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveOrUpdates(List<BizAppCatalogsTableField> field) {
        // Duplicates are judged on code, not fieldCode. An empty list fails at field.get(0), and
        // the table id is taken from the first element only.
        List<String> disFieldList = field.stream().map(p -> p.getCode()).distinct().collect(Collectors.toList());
        if (disFieldList.size() < field.size()) {
            throw new BaseException("表中存在重复字段名请修改后在保存");
        }
        String tableId = field.get(0).getTableId();
        List<BizAppCatalogsTableField> oldFields = queryFieldByTableId(tableId);


        if (BeanUtils.isNotEmpty(oldFields) && oldFields.size() > 0) {
            // Only type "2" rows are deleted; type "1" management rows stay, so a submitted
            // management code that is already stored is caught by the check below.
            removeByIds(oldFields.stream().filter(p -> "2".equals(p.getFieldType())).map(entity -> entity.getId()).collect(Collectors.toList()));
        }
        // Management fields are added only when the table had no fields at all. They are appended
        // to the caller's list, which must therefore accept add.
        if (oldFields.size() == 0) {
            addManageField(field);
        }
        for (BizAppCatalogsTableField item : field) {
            if (StringUtil.isEmpty(item.getId())) {
                if (checkExistsField(tableId, item.getCode())) {
                    throw new BaseException("表中存在字段(" + item.getCode() + ")请修改后在导入");
                }
            } else {
                if (checkExistsField(tableId, item.getCode(), item.getId())) {
                    throw new BaseException("表中存在字段(" + item.getCode() + "请修改后在导入");
                }
            }
            item.setTableId(tableId);
            item.setFieldCode(item.getCode());
            // Clearing the id after the checks makes saveBatch insert every item as a new row, so
            // the deleted business rows are replaced rather than updated.
            item.setId(null);
        }
        if (field.size() > 0) {
            saveBatch(field);
        }

    }

    /**
     * Builds the creator, creating organisation, creation time and primary key fields, and appends
     * each one whose code is not already in the list. The key alone is marked as primary and gets
     * sn -1 so it sorts first.
     */
    private void addManageField(List<BizAppCatalogsTableField> fieldList) {
        BizAppCatalogsTableField createBy = new BizAppCatalogsTableField();
        createBy.setFieldCode("CREATE_BY_");
        createBy.setName("创建人");
        createBy.setCode("CREATE_BY_");
        createBy.setDesc("创建人");
        createBy.setDataType("varchar");
        createBy.setAttrLength(200);
        createBy.setIsPk("0");
        createBy.setIsRequired("0");
        createBy.setIsEncrypt("0");
        createBy.setDecimalLen(0);
        createBy.setFieldType("1");
        createBy.setIsDele("0");
        BizAppCatalogsTableField createOrgId = new BizAppCatalogsTableField();
        createOrgId.setFieldCode("CREATE_ORG_ID_");
        createOrgId.setName("创建单位");
        createOrgId.setCode("CREATE_ORG_ID_");
        createOrgId.setDesc("创建单位");
        createOrgId.setDataType("varchar");
        createOrgId.setAttrLength(200);
        createOrgId.setIsPk("0");
        createOrgId.setIsRequired("0");
        createOrgId.setIsEncrypt("0");
        createOrgId.setDecimalLen(0);
        createOrgId.setFieldType("1");
        createOrgId.setIsDele("0");

        BizAppCatalogsTableField createTime = new BizAppCatalogsTableField();
        createTime.setFieldCode("CREATE_TIME_");
        createTime.setName("创建时间");
        createTime.setCode("CREATE_TIME_");
        createTime.setDesc("创建时间");
        createTime.setDataType("date");
        createTime.setAttrLength(0);
        createTime.setIsPk("0");
        createTime.setIsRequired("0");
        createTime.setIsEncrypt("0");
        createTime.setDecimalLen(0);
        createTime.setFieldType("1");
        createTime.setIsDele("0");

        BizAppCatalogsTableField id = new BizAppCatalogsTableField();
        id.setFieldCode("ID_");
        id.setName("主键");
        id.setCode("ID_");
        id.setDesc("主键");
        id.setDataType("varchar");
        id.setAttrLength(500);
        id.setIsPk("1");
        id.setIsRequired("0");
        id.setIsEncrypt("0");
        id.setDecimalLen(0);
        id.setFieldType("1");
        id.setIsDele("0");
        id.setSn(-1);

        // Codes are collected before any append; that is enough because the four added codes all
        // differ.
        Set<String> set = fieldList.stream().map(entity -> entity.getCode()).collect(Collectors.toSet());
        if (!set.contains(createBy.getCode())) {
            fieldList.add(createBy);
        }
        if (!set.contains(createOrgId.getCode())) {
            fieldList.add(createOrgId);
        }
        if (!set.contains(createTime.getCode())) {
            fieldList.add(createTime);
        }
        if (!set.contains(id.getCode())) {
            fieldList.add(id);
        }
    }

    /**
     * Applies field changes to the physical table and then to the catalog. An empty list throws at
     * once, and the table id, mould code and mould name all come from the first element.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveOrUpdateFields(List<BizAppCatalogsTableField> fields) throws Exception {
        if (fields.size() == 0) {
            throw new ApplicationException("没有修改的字段");
        }
        String tableId = fields.get(0).getTableId();
        BizAppCatalogsTable table = tableManager.get(tableId);
        List<String> disFieldList = fields.stream().map(p -> p.getCode()).distinct().collect(Collectors.toList());
        if (disFieldList.size() < fields.size()) {
            throw new BaseException("表【" + table.getTableNameCh() + "中存在重复字段名请修改后在保存");
        }

        // 动态表的字段在明细表（编码 + "_d"）
        boolean dynamic = "2".equals(table.getTableClass());
        // Type "2" tables keep their fields in the detail table, named by the table code plus the
        // suffix; other tables use the English table name.
        String tableName = dynamic ? table.getCode() + DorisUtils.APP_DETAIL_TABLE_SUFFIX : table.getTableNameEn();
        // DDL runs through a JdbcTemplate for the "app" data source alias, not through the
        // catalog's own persistence.
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias("app");
        for (BizAppCatalogsTableField field : fields) {
            field.setIsCreate("1");
            Integer attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
            Integer decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            field.setDecimalLen(decimalLen);
            field.setFieldCode(field.getCode());
            // A new field with no sn gets the table's next sequence number. Its ADD COLUMN is
            // executed immediately and also kept in flSql.
            if (StringUtil.isEmpty(field.getId())) {

                if (field.getSn() == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("TABLE_ID_", tableId);
                    field.setSn(getNextSequence(map));
                }
                field.setMouldCode(fields.get(0).getMouldCode());
                field.setMouldName(fields.get(0).getMouldName());
                String fieldSq = "ALTER TABLE `" + escapeSqlIdentifier(tableName) + "` " +
                        "ADD COLUMN `" + escapeSqlIdentifier(field.getFieldCode()) + "` " + FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen) + " NULL COMMENT '" + escapeSqlText(field.getDesc()) + "' ";
                field.setFlSql(fieldSq);
                template.execute(fieldSq);
            } else {
                // fieldEquals is true when the code or the description changed. The rename runs
                // before the comment change, so MODIFY addresses the column by its new name.
                if (fieldEquals(field)) {
                    BizAppCatalogsTableField oldField = getById(field.getId());
                    if (!field.getFieldCode().equals(oldField.getFieldCode())) {
                        String fieldSq = "ALTER TABLE `" + escapeSqlIdentifier(tableName) + "` " +
                                "RENAME COLUMN `" + escapeSqlIdentifier(oldField.getFieldCode()) + "` `" + escapeSqlIdentifier(field.getFieldCode()) + "` ";
                        template.execute(fieldSq);
                    }
                    if (!Objects.equals(field.getDesc(), oldField.getDesc())) {
                        String fieldSq = "ALTER TABLE `" + escapeSqlIdentifier(tableName) + "` " +
                                "MODIFY COLUMN `" + escapeSqlIdentifier(field.getFieldCode()) + "`  COMMENT '" + escapeSqlText(field.getDesc()) + "' ";
                        template.execute(fieldSq);
                    }
                }

            }
        }

        // 必须先进行添加和修改，再更新数据库的表
        this.saveOrUpdateBatch(fields);
        // Dynamic tables only regenerate the detail-table statement text; other tables go through
        // createAppTable with the template, and the SQL it returns is stored on the table.
        if (dynamic) {
            table.setCreateTableDSql(DorisUtils.getAppDtTableSql(table.getCode(), table.getTableDesc(), fields).get("detailTableSql"));
        } else {
            String createSql = DorisUtils.createAppTable(template, table.getTableNameEn(), table.getTableDesc(), fields);
            table.setCreateTableSql(createSql);
        }
        // The total is the size of the submitted list, not a count of the rows stored for the
        // table.
        table.setFieldTotal(fields.size());
        tableManager.updateById(table);
    }

    /**
     * Does its own lookup by id, so for a changed field saveOrUpdateFields reads the same stored
     * row twice.
     */
    public boolean fieldEquals(BizAppCatalogsTableField field) {
        BizAppCatalogsTableField oldField = getById(field.getId());
        // This returns false only when both code and description match the stored row, so true
        // means a rename or comment change is needed. The code must be non-null, because equals is
        // called on it; a description may be null.
        if (field.getFieldCode().equals(oldField.getFieldCode()) && Objects.equals(field.getDesc(), oldField.getDesc())) {
            return false;
        }
        return true;
    }

    // 转义单引号和反斜杠，防止注释文本破坏DDL语句
    private static String escapeSqlText(String value) {
        // Null is returned unchanged. For example O'Brien becomes O''Brien and a\b becomes a\\b,
        // so the text stays inside its quoted comment.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    // 将标识符中的反引号成对转义，使其在反引号内保持为一个完整的名称
    private static String escapeSqlIdentifier(String value) {
        // Null is returned unchanged. For example a`b becomes a``b, which reads back as a single
        // name when wrapped in backticks.
        if (value == null) {
            return null;
        }
        return value.replace("`", "``");
    }


}
