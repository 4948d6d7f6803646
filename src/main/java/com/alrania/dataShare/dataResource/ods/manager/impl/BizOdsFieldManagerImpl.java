/*
 * Keeps the field rows of an entity table together with the column DDL for them. Fields arrive
 * from a sheet upload (export), a full resubmission (saveOrUpdates) or an edit
 * (saveOrUpdateFields), and each path loads the owning table through tableManager and rejects
 * repeated names or codes. export and saveOrUpdates check stored rows through checkExistsField and
 * only record an ADD COLUMN statement in flSql. saveOrUpdateFields runs ADD, RENAME and MODIFY
 * statements on the ods data source, then rewrites the table's create SQL and field count.
 */
package com.alrania.dataShare.dataResource.ods.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.exception.BaseException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataResource.ods.dao.BizOdsFieldDao;
import com.alrania.dataShare.dataResource.ods.manager.BizOdsFieldManager;
import com.alrania.dataShare.dataResource.ods.manager.BizOdsTableManager;
import com.alrania.dataShare.dataResource.ods.model.BizOdsField;
import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;
import com.alrania.dataShare.dataResource.ods.vo.BizOdsFieldVo;
import com.alrania.dataShare.util.DorisUtils;
import com.alrania.dataShare.util.FieldUtil;
import com.alrania.poi.util.ExcelTool;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：系统字段 处理实体类
 * </pre>
 */
@Service
public class BizOdsFieldManagerImpl extends BaseManagerImpl<BizOdsFieldDao, BizOdsField> implements BizOdsFieldManager {
    /**
     * Loads the owning table by id for all three write paths.
     */
    @Resource
    BizOdsTableManager tableManager;

    /**
     * export reads the stored fields through this injected reference instead of calling the method
     * on this.
     */
    @Resource
    private BizOdsFieldManager fieldManager;


    /**
     * Returns the table's stored field rows ordered by sn_ ascending, so ID_ added with sn -1
     * lists before fields with non-negative sn.
     */
    @Override
    public List<BizOdsField> queryFieldByTableId(String mouldId) {
        QueryWrapper<BizOdsField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("table_id_", mouldId);
        queryWrapper.orderByAsc("sn_");
        return this.list(queryWrapper);
    }

    /**
     * Imports field rows from an uploaded sheet for table mouldId; the ADD COLUMN text is only
     * stored, and any exception rolls back rows already created in the call.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void export(MultipartFile file, String mouldId) throws Exception {
        BizOdsTable table = tableManager.get(mouldId);
        if (null == table) {
            throw new ApplicationException("未查询到实体表");
        }
        String tableName = table.getTableNameEn();
        ExcelTool<BizOdsFieldVo> util = new ExcelTool<>(BizOdsFieldVo.class);
        List<BizOdsFieldVo> list = util.importExcel(file.getInputStream(), 2, 2);
        // Rows with an empty field name are dropped before any check, so blank sheet lines never
        // count as duplicates.
        list = list.stream().filter(vo -> StringUtil.isNotEmpty(vo.getFieldName())).collect(Collectors.toList());
        List<BizOdsField> oldFields = fieldManager.queryFieldByTableId(mouldId);
        Set<String> manageFields = new HashSet<>();
        // Names of stored manage fields (type "1"); both loops skip rows with these names, so a
        // sheet that lists the manage columns does not fail.
        if (BeanUtils.isNotEmpty(oldFields) && oldFields.size() > 0) {
            manageFields = oldFields.stream().filter(entity -> "1".equals(entity.getFieldType())).map(entity -> entity.getFieldName()).collect(Collectors.toSet());
        }
        // Starts at index 1, so the first remaining row is neither checked here nor saved below,
        // while the duplicate check after this loop still counts it.
        for (int i = 1; i < list.size(); i++) {
            BizOdsFieldVo vo = list.get(i);
            if (!manageFields.contains(vo.getFieldName())) {
                if (this.checkExistsField(mouldId, vo.getFieldName())) {
                    throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + vo.getName() + ")】请修改后在导入");
                }
            }
        }

        //验证掉重复数据
        List<String> disFieldList = list.stream().map(p -> p.getFieldName()).distinct().collect(Collectors.toList());
        // Fewer distinct names than rows means a repeat, e.g. rows A, B, A give two distinct names
        // against three rows.
        if (disFieldList.size() < list.size()) {
            throw new BaseException("表" + table.getTableNameCh() + "中存在重复字段名请修改后在保存");
        }


        for (int i = 1; i < list.size(); i++) {
            BizOdsFieldVo vo = list.get(i);
            if (!StringUtil.isEmpty(vo.getFieldName()) && !manageFields.contains(vo.getFieldName())) {
                BizOdsField field = BizOdsFieldVo.parse(vo);
                field.setTableId(mouldId);
                // Sheet labels map to the stored type codes; any other label keeps what parse
                // produced.
                if ("管理字段".equals(vo.getFieldType())) {
                    field.setFieldType("1");
                } else if ("业务字段".equals(vo.getFieldType())) {
                    field.setFieldType("2");
                }
                // A missing length becomes 0 and a missing decimal length 4; the defaulted decimal
                // length is also written back to the row.
                Integer attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
                Integer decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
                String fieldSq = "ALTER TABLE `" + escapeIdentifier(tableName) + "` ADD COLUMN `" + escapeIdentifier(field.getFieldName()) + "` " + FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen) + " NULL COMMENT '" + escapeComment(field.getDesc()) + "' ";
                field.setDecimalLen(decimalLen);
                // The statement is only kept in flSql, not run, and the code is set equal to the
                // column name.
                field.setFlSql(fieldSq);
                field.setCode(field.getFieldName());
                field.setMouldName(table.getName());
                field.setMouldCode(table.getCode());
                field.setIsDele("0");
                this.create(field);
            }
        }
    }

    /**
     * 批量保存新增和更新的数据
     *
     * @param field
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdates(List<BizOdsField> field) {
        // The list must not be empty, since the table id comes from its first element; repeated
        // codes are rejected first because each code becomes a column name.
        List<String> disFieldList = field.stream().map(p -> p.getCode()).distinct().collect(Collectors.toList());
        if (disFieldList.size() < field.size()) {
            throw new BaseException("表中存在重复字段名请修改后在保存");
        }

        String tableId = field.get(0).getTableId();
        BizOdsTable table = tableManager.get(tableId);
        if (null == table) {
            throw new ApplicationException("未查询到实体表");
        }
        String tableName = table.getTableNameEn();

        List<BizOdsField> oldFields = this.queryFieldByTableId(tableId);
        if (BeanUtils.isNotEmpty(oldFields) && oldFields.size() > 0) {
            // Deletes stored business rows (type "2"); manage rows stay, so every business field
            // to keep must be in the list, as it is inserted again below.
            this.removeByIds(oldFields.stream().filter(p -> "2".equals(p.getFieldType())).map(entity -> entity.getId()).collect(Collectors.toList()));
        }
        // A table with no stored rows gets the manage fields appended to the caller's list, which
        // must therefore accept add; this runs before the loop so those rows also get the table id
        // and SQL.
        if (oldFields.size() == 0) {
            addManageField(field);
        }
        for (BizOdsField p : field) {
            // New entries clash with any stored row of this name, entries with an id skip their
            // own row; the business rows deleted above in this transaction are no longer counted.
            if (StringUtil.isEmpty(p.getId())) {
                if (this.checkExistsField(tableId, p.getFieldName())) {
                    throw new BaseException("表中存在字段(" + p.getFieldName() + ")请修改后在导入");
                }
            } else {
                if (this.checkExistsField(tableId, p.getFieldName(), p.getId())) {
                    throw new BaseException("表中存在字段(" + p.getFieldName() + "请修改后在导入");
                }
            }


            p.setTableId(tableId);
            // The column name always follows the code, which is why the list is checked for
            // repeated codes; the existence check above ran on the field names before this overwrite.
            p.setFieldName(p.getCode());
            // Clearing the id makes saveBatch insert every entry as a new row, edits included.
            p.setId(null);
            Integer attrLength = p.getAttrLength() == null ? 0 : p.getAttrLength();
            Integer decimalLen = p.getDecimalLen() == null ? 4 : p.getDecimalLen();
            String fieldSq = "ALTER TABLE `" + escapeIdentifier(tableName) + "` ADD COLUMN `" + escapeIdentifier(p.getFieldName()) + "` " + FieldUtil.getColumnType(p.getDataType(), attrLength, attrLength, decimalLen) + " NULL COMMENT '" + escapeComment(p.getDesc()) + "' ";
            p.setFlSql(fieldSq);
        }

        if (field.size() > 0) {
            this.saveBatch(field);
        }
    }

    /**
     * Builds the CREATE_BY_, CREATE_ORG_ID_, CREATE_TIME_ and ID_ fields and appends each one
     * whose code is not yet in the list, e.g. a list already holding ID_ gets only the other
     * three; table id and SQL are left to the caller.
     */
    private void addManageField(List<BizOdsField> fieldList) {


        BizOdsField createBy = new BizOdsField();
        createBy.setFieldName("CREATE_BY_");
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


        BizOdsField createOrgId = new BizOdsField();
        createOrgId.setFieldName("CREATE_ORG_ID_");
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



        BizOdsField createTime = new BizOdsField();
        createTime.setFieldName("CREATE_TIME_");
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


        BizOdsField id = new BizOdsField();
        id.setFieldName("ID_");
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

        Set<String> set = fieldList.stream().map(entity -> entity.getCode()).collect(Collectors.toSet());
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
     * True when any stored row of table mouldId has this field name.
     */
    public boolean checkExistsField(String mouldId, String fieldName) {
        QueryWrapper<BizOdsField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("TABLE_ID_", mouldId);
        queryWrapper.eq("FIELD_NAME_", fieldName);
        int count = count(queryWrapper);
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same count but ignoring the row with the given id, so an edited field keeping its own name
     * does not clash with itself.
     */
    public boolean checkExistsField(String mouldId, String fieldName, String id) {
        QueryWrapper<BizOdsField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("TABLE_ID_", mouldId);
        queryWrapper.eq("FIELD_NAME_", fieldName);
        queryWrapper.ne("ID_", id);
        int count = count(queryWrapper);
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * New entries run ADD COLUMN at once; existing ones run RENAME or MODIFY only where name or
     * description changed. All DDL runs before the rows are saved, so a failing statement ends the
     * call before the batch save.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveOrUpdateFields(List<BizOdsField> fields) throws Exception {
        if(fields.size() == 0){
            throw new ApplicationException("没有修改的字段");
        }
        String tableId = fields.get(0).getTableId();
        BizOdsTable table = tableManager.get(tableId);

        List<String> disFieldList = fields.stream().map(p -> p.getCode()).distinct().collect(Collectors.toList());
        if (disFieldList.size() < fields.size()) {
            throw new BaseException("表中存在重复字段名请修改后在保存");
        }

        String tableName = table.getTableNameEn();
        // DDL goes to the data source registered under the alias ods.
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias("ods");
        for (BizOdsField field : fields) {
            field.setIsCreate("1");
            Integer attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
            Integer decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            field.setDecimalLen(decimalLen);
            // The column name always follows the code, so an edited code turns into a rename
            // below.
            field.setFieldName(field.getCode());
            if (StringUtil.isEmpty(field.getId())) {
                // New rows copy mould code and name from the first entry of the list.
                field.setMouldCode(fields.get(0).getMouldCode());
                field.setMouldName(fields.get(0).getMouldName());
                // A missing sn is taken from the base manager's next sequence for this TABLE_ID_.
                if(field.getSn() == null){
                    Map<String,Object> map = new HashMap<>();
                    map.put("TABLE_ID_",tableId);
                    field.setSn(getNextSequence(map));
                }
                String fieldSq = "ALTER TABLE `" + escapeIdentifier(tableName) + "` ADD COLUMN `" + escapeIdentifier(field.getFieldName()) + "` " + FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen) + " NULL COMMENT '" + escapeComment(field.getDesc()) + "' ";
                field.setFlSql(fieldSq);
                template.execute(fieldSq);
            } else {
                // fieldEquals is true when name or description differ from the stored row;
                // otherwise this entry issues no DDL.
                if (this.fieldEquals(field)) {
                    BizOdsField oldField = this.getById(field.getId());
                    if (!field.getFieldName().equals(oldField.getFieldName())) {
                        String fieldSq = "ALTER TABLE `" + escapeIdentifier(tableName) + "` RENAME COLUMN `" + escapeIdentifier(oldField.getFieldName()) + "` `" + escapeIdentifier(field.getFieldName()) + "` ";
                        template.execute(fieldSq);
                    }
                    // When name and description both change, the rename runs first, so MODIFY
                    // already addresses the new column name.
                    if (!Objects.equals(field.getDesc(), oldField.getDesc())) {
                        String fieldSq = "ALTER TABLE `" + escapeIdentifier(tableName) + "` MODIFY COLUMN `" + escapeIdentifier(field.getFieldName()) + "`  COMMENT '" + escapeComment(field.getDesc()) + "' ";
                        template.execute(fieldSq);
                    }
                }
            }
        }
        this.saveOrUpdateBatch(fields);
        // The create SQL and fieldTotal are rebuilt from this list alone, so they match the table
        // only when the list holds all its fields.
        String createSql = DorisUtils.getOdsTableSql(table.getTableNameEn(), table.getTableDesc(), fields);
        table.setCreateTableSql(createSql);
        table.setFieldTotal(fields.size());
        tableManager.updateById(table);
    }

    /**
     * Reads the stored row and returns true when the field name or the description differs; two
     * null descriptions count as equal through Objects.equals.
     */
    public boolean fieldEquals(BizOdsField field) {
        BizOdsField oldField = this.getById(field.getId());
        if (!field.getFieldName().equals(oldField.getFieldName()) || !Objects.equals(field.getDesc(), oldField.getDesc())) {
            return true;
        }
        return false;
    }

    /**
     * Doubles backticks so a name cannot end the quoting, e.g. a`b becomes a``b; null stays null,
     * which concatenation writes as the text null.
     */
    private static String escapeIdentifier(String name) {
        return name == null ? null : name.replace("`", "``");
    }

    /**
     * Doubles backslashes, then single quotes, for a quoted comment literal, e.g. it's becomes
     * it''s and a\b becomes a\\b; null gives the text null in the statement.
     */
    private static String escapeComment(String text) {
        return text == null ? null : text.replace("\\", "\\\\").replace("'", "''");
    }
}
