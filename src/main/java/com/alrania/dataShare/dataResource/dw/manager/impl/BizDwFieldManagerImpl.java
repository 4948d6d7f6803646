/*
 * Maintains the field metadata rows of catalog tables and, on one path, the physical columns
 * behind them. Spreadsheet imports (export, exportD) and list saves (saveTableField,
 * saveOrUpdates, saveOrUpdateFields) all check before writing. Each one rejects codes repeated
 * within the input, codes already stored for the table (through checkExistsField), or both. Table
 * rows are read and written through the table service. saveOrUpdateFields also runs ALTER TABLE on
 * the dwd data source, then stores regenerated create SQL and a field total on the table. Names
 * and comments placed into generated SQL pass through quoteIdentifier and quoteLiteral.
 */
package com.alrania.dataShare.dataResource.dw.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.exception.BaseException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataResource.dw.dao.BizDwFieldDao;
import com.alrania.dataShare.dataResource.dw.manager.BizDwFieldManager;
import com.alrania.dataShare.dataResource.dw.manager.BizDwTableManager;
import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTable;
import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField;
import com.alrania.dataShare.dataResource.dw.vo.BizDwFieldDVo;
import com.alrania.dataShare.dataResource.dw.vo.BizDwFieldVo;
import com.alrania.dataShare.dataResource.dw.vo.DwTableDetailVo;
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

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description: 服务实现类
 **/
@Service
public class BizDwFieldManagerImpl extends BaseManagerImpl<BizDwFieldDao, BizDwdCatalogsTableField> implements BizDwFieldManager {
    /**
     * Table service used to load the owning table and to create or update it before its fields are
     * saved.
     */
    @Autowired
    BizDwTableManager tableManager;

    /**
     * This service's own bean; export calls queryFieldByTableId through it rather than directly on
     * this instance.
     */
    @Resource
    private BizDwFieldManager fieldManager;

    /**
     * Imports fields for tableId from an uploaded workbook. Every check runs before the first row
     * is created, and the transaction rolls back on any exception. The ADD COLUMN statement for
     * each field is built and kept in flSql, but it is not run here.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void export(MultipartFile file, String tableId) throws Exception {
        BizDwdCatalogsTable table = tableManager.get(tableId);
        String tableName = table.getTableNameEn();
        ExcelTool<BizDwFieldVo> util = new ExcelTool<>(BizDwFieldVo.class);
        List<BizDwFieldVo> list = util.importExcel(file.getInputStream(), 2, 2);

        // Rows with blank codes are dropped before the checks and the loops, so empty sheet lines
        // neither fail nor get saved.
        list = list.stream().filter(vo -> StringUtil.isNotEmpty(vo.getFieldCode())).collect(Collectors.toList());
        List<BizDwdCatalogsTableField> oldFields = fieldManager.queryFieldByTableId(tableId);
        Set<String> manageFields = new HashSet<>();
        if (BeanUtils.isNotEmpty(oldFields) && oldFields.size() > 0) {
            // Codes of stored management fields (type 1). Sheet rows reusing these codes skip both
            // the stored-code check and creation, so a sheet that lists management fields does not
            // fail on them.
            manageFields = oldFields.stream().filter(entity -> "1".equals(entity.getFieldType())).map(entity -> entity.getFieldCode()).collect(Collectors.toSet());
        }
        // Both loops start at index 1, so the first parsed row takes part only in the
        // repeated-code check below.
        for (int i = 1; i < list.size(); i++) {
            BizDwFieldVo vo = list.get(i);
            // 过滤掉 管理字段也存在
            if (!manageFields.contains(vo.getFieldCode())) {
                //数据库已经存在该字段
                if (checkExistsField(tableId, vo.getFieldCode())) {
                    throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + vo.getName() + ")】请修改后在导入");
                }
            }
        }
        // Example: codes A, B, A give two distinct values against three rows, so the import stops
        // before anything is created.
        List<String> disFieldList = list.stream().map(p -> p.getFieldCode()).distinct().collect(Collectors.toList());
        if (disFieldList.size() < list.size()) {
            throw new BaseException("表【" + table.getTableNameCh() + "中存在重复字段名请修改后在保存");
        }
        for (int i = 1; i < list.size(); i++) {
            BizDwFieldVo vo = list.get(i);
            // 过滤掉 管理字段也存在
            if (!StringUtil.isEmpty(vo.getFieldCode()) && !manageFields.contains(vo.getFieldCode())) {
                BizDwdCatalogsTableField field = BizDwFieldVo.parse(vo);
                field.setTableId(tableId);
                // A missing length becomes 0 and a missing scale becomes 4. The scale default is
                // also written back to the field below.
                Integer attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
                Integer decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
                // The length goes in as both the second and third argument of getColumnType. Table
                // and column names become backtick identifiers, and the description becomes a
                // quoted string literal.
                String fieldSq = "ALTER TABLE " + quoteIdentifier(tableName) + " ADD COLUMN " +
                    quoteIdentifier(field.getFieldCode()) + " " + FieldUtil.getColumnType(field.getDataType(), attrLength,
                    attrLength, decimalLen) + " NULL COMMENT " + quoteLiteral(field.getDesc()) + " ";
                field.setFlSql(fieldSq);
                field.setDecimalLen(decimalLen);
                // The sheet labels 管理字段 and 业务字段 map to types 1 and 2; any other label keeps
                // whatever parse set.
                if ("管理字段".equals(vo.getFieldType())) {
                    field.setFieldType("1");
                } else if ("业务字段".equals(vo.getFieldType())) {
                    field.setFieldType("2");
                }
                field.setMouldName(table.getName());
                field.setMouldCode(table.getCode());
                field.setCode(field.getFieldCode());
                field.setIsDele("0");
                this.create(field);
            }

        }
    }

    /**
     * Imports a second workbook layout into the field rows of tableId. Unlike export, it drops no
     * blank rows before checking and does not compare codes within the sheet. It also sets no
     * field type and builds no column SQL. Rows with an empty code are skipped only at creation.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void exportD(MultipartFile file, String tableId) throws Exception {
        BizDwdCatalogsTable table = tableManager.get(tableId);
        String tableName = table.getTableNameEn();
        ExcelTool<BizDwFieldDVo> util = new ExcelTool<>(BizDwFieldDVo.class);
        List<BizDwFieldDVo> list = util.importExcel(file.getInputStream(), 2, 2);
        // Starts at index 1 like export, so the first parsed row is neither checked nor created.
        for (int i = 1; i < list.size(); i++) {
            BizDwFieldDVo vo = list.get(i);
            //数据库已经存在该字段
            if (checkExistsField(tableId, vo.getFieldCode())) {
                throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + vo.getFieldCode() + ")】请修改后在导入");
            }
        }
        for (int i = 1; i < list.size(); i++) {
            BizDwFieldDVo vo = list.get(i);
            if (!StringUtil.isEmpty(vo.getFieldCode())) {
                BizDwdCatalogsTableField field = BizDwFieldDVo.parse(vo);
                field.setTableId(tableId);
                field.setMouldName(table.getName());
                field.setMouldCode(table.getCode());
                field.setCode(field.getFieldCode());
                this.create(field);
            }
        }
    }

    /**
     * Counts rows of this table that have this code, whatever their IS_DELE_ value or field type.
     */
    public boolean checkExistsField(String tableId, String fieldName) {
        QueryWrapper<BizDwdCatalogsTableField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("TABLE_ID_", tableId);
        queryWrapper.eq("FIELD_CODE_", fieldName);
        int count = count(queryWrapper);
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same test, but the row with the given id is ignored, so an existing field saved under its
     * own code does not clash with itself.
     */
    public boolean checkExistsField(String tableId, String fieldName, String id) {
        QueryWrapper<BizDwdCatalogsTableField> queryWrapper = new QueryWrapper<>();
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
     * Returns every field row of the table, of any type and any IS_DELE_ value, ordered by sn_
     * ascending.
     */
    @Override
    public List<BizDwdCatalogsTableField> queryFieldByTableId(String tableId) {
        QueryWrapper<BizDwdCatalogsTableField> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("table_id_", tableId);
        queryWrapper.orderByAsc("sn_");
        return list(queryWrapper);
    }

    /**
     * Saves a table and its field list together. It checks codes within the list, then creates the
     * table when it has no id or updates it otherwise. Each field is then checked against stored
     * codes, and new and existing fields are saved in one batch.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveTableField(DwTableDetailVo vo) {
        BizDwdCatalogsTable table = vo.getTable();
        List<BizDwdCatalogsTableField> listField = vo.getFieldList();
        // Runs on fieldCode before blank codes are filled from code below, so two rows that both
        // lack a field code count as a repeat.
        List<String> disFieldList = listField.stream().map(p -> p.getFieldCode()).distinct().collect(Collectors.toList());
        if (disFieldList.size() < listField.size()) {
            throw new BaseException("表【" + table.getTableNameCh() + "中存在重复字段名请修改后在保存");
        }
        // The table is written first because the loop reads table.getId() for the stored-code
        // checks and for each field's tableId.
        if (StringUtil.isEmpty(table.getId())) {
            tableManager.create(table);
        } else {
            tableManager.update(table);
        }
        for (BizDwdCatalogsTableField item : listField) {
            // 添加
            if (StringUtil.isEmpty(item.getId())) {
                //数据库已经存在该字段
                if (checkExistsField(table.getId(), item.getFieldCode())) {
                    throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + item.getFieldCode() + ")】请修改后在导入");
                }
            } else {
                // An existing field is compared only against the table's other rows, so keeping
                // its own code is allowed.
                if (checkExistsField(table.getId(), item.getFieldCode(), item.getId())) {
                    throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + item.getFieldCode() + ")】请修改后在导入");
                }
            }
            if (StringUtils.isBlank(item.getFieldCode())) {
                item.setFieldCode(item.getCode());
            }
            item.setTableId(table.getId());
            // Every field saved here is set to business type 2, whatever type it carried.
            item.setFieldType("2");
        }
        // Rows with an id are updated and rows without one are inserted.
        saveOrUpdateBatch(listField);
    }


    /**
     * Replaces a table's business fields with the given list; the first element's tableId names
     * the table. Stored business rows are deleted, and the management fields are added when the
     * table had no stored rows. Every row is then inserted as new.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdates(List<BizDwdCatalogsTableField> field) {
        // Repeats are judged on code rather than fieldCode, because code becomes each row's
        // fieldCode below.
        List<String> disFieldList = field.stream().map(p -> p.getCode()).distinct().collect(Collectors.toList());
        if (disFieldList.size() < field.size()) {
            throw new BaseException("表中存在重复字段名请修改后在保存");
        }
        // An empty list fails here with IndexOutOfBoundsException, before anything is removed.
        String tableId = field.get(0).getTableId();

        List<BizDwdCatalogsTableField> oldFields = queryFieldByTableId(tableId);
        if (BeanUtils.isNotEmpty(oldFields) && oldFields.size() > 0) {
            // Only type 2 rows are removed; stored management rows stay. A new incoming row that
            // uses a management code therefore fails the check below.
            removeByIds(oldFields.stream().filter(p -> "2".equals(p.getFieldType())).map(entity -> entity.getId()).collect(Collectors.toList()));
        }

        // oldFields was read before the delete, so the management fields are appended only when
        // the table had no stored rows of any type.
        if (oldFields.size() == 0) {
            addManageField(field);
        }

        // These checks run after the delete inside the same transaction, so the codes of the
        // removed business rows are free to reuse.
        for (BizDwdCatalogsTableField item : field) {
            // 添加
            if (StringUtil.isEmpty(item.getId())) {
                //数据库已经存在该字段
                if (checkExistsField(tableId, item.getFieldCode())) {
                    throw new BaseException("表中存在字段(" + item.getFieldCode() + ")请修改后在导入");
                }
            } else {
                if (checkExistsField(tableId, item.getFieldCode(), item.getId())) {
                    throw new BaseException("表中存在字段(" + item.getFieldCode() + "请修改后在导入");
                }
            }
            item.setTableId(tableId);
            item.setFieldCode(item.getCode());
            // Clearing the id makes saveBatch insert each row, including rows that arrived with an
            // id.
            item.setId(null);
        }
        if (field.size() > 0) {
            saveBatch(field);
        }

    }

    /**
     * 添加管理字段到列表
     *
     * @param fieldList 字段列表
     */
    private void addManageField(List<BizDwdCatalogsTableField> fieldList) {
        // Builds four standard columns: creator, creating unit, creation time and the primary key
        // ID_. All four are management type 1, not deleted, not required and not encrypted.
        BizDwdCatalogsTableField createBy = new BizDwdCatalogsTableField();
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

        BizDwdCatalogsTableField createOrgId = new BizDwdCatalogsTableField();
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

        BizDwdCatalogsTableField createTime = new BizDwdCatalogsTableField();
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

        BizDwdCatalogsTableField id = new BizDwdCatalogsTableField();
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
        // sn -1 places ID_ ahead of any row with a non-negative sn in the ascending order of
        // queryFieldByTableId; the other three leave sn unset.
        id.setSn(-1);

        // Each standard field is appended only when no element already has its code. The caller's
        // list is changed in place, so it must support add.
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
     * Saves edits to a table's fields and applies them to the physical table on the dwd data
     * source. A new row gets an ADD COLUMN, run at once. A changed row gets a RENAME COLUMN when
     * its code changed and a MODIFY COLUMN when its description changed. After the batch save, the
     * table's create SQL and field total are rebuilt from the passed list.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateFields(List<BizDwdCatalogsTableField> fields) throws Exception {
        if(fields.size() == 0){
            throw new ApplicationException("没有修改的字段");
        }
        String tableId = fields.get(0).getTableId();
        BizDwdCatalogsTable table = tableManager.get(tableId);
        // Repeats are judged on code within the passed list only; stored rows of the table are not
        // consulted here.
        List<String> disFieldList = fields.stream().map(p -> p.getCode()).distinct().collect(Collectors.toList());
        // 重复字段判断
        if (disFieldList.size() < fields.size()) {
            throw new BaseException("表中存在重复字段名请修改后在保存");
        }
        // 动态表的字段在明细表（编码 + "_d"）
        boolean dynamic = "2".equals(table.getTableClass());
        // A dynamic table (class 2) alters the table named by its code plus DETAIL_SUFFIX; any
        // other class alters tableNameEn.
        String tableName = dynamic ? table.getCode() + BizDwTableManagerImpl.DETAIL_SUFFIX : table.getTableNameEn();
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias("dwd");
        for (BizDwdCatalogsTableField field : fields) {
            field.setIsCreate("1");
            Integer attrLength = field.getAttrLength() == null ? 0 : field.getAttrLength();
            Integer decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            field.setDecimalLen(decimalLen);
            field.setFieldCode(field.getCode());
            // 添加
            if (StringUtil.isEmpty(field.getId())) {
                // New rows copy the mould code and name from the first list element.
                field.setMouldCode(fields.get(0).getMouldCode());
                field.setMouldName(fields.get(0).getMouldName());
                // A missing sn is taken from getNextSequence, keyed by this table id.
                if (field.getSn() == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("TABLE_ID_", tableId);
                    field.setSn(getNextSequence(map));
                }
                String fieldSq = "ALTER TABLE " + quoteIdentifier(tableName) + " ADD COLUMN " +
                    quoteIdentifier(field.getFieldCode()) + " " + FieldUtil.getColumnType(field.getDataType(), attrLength,
                    attrLength, decimalLen) + " NULL COMMENT " + quoteLiteral(field.getDesc()) + " ";
                field.setFlSql(fieldSq);
                // Unlike export, the statement is executed right away, before any metadata row is
                // saved.
                template.execute(fieldSq);
            } else {
                // fieldEquals returns true when the code or the description differs from the
                // stored row, so an unchanged row issues no DDL.
                if (fieldEquals(field)) {
                    BizDwdCatalogsTableField oldField = getById(field.getId());
                    // fieldCode already holds the new code, copied from code above. The rename
                    // runs before the comment change so that MODIFY COLUMN names the column by its
                    // new code.
                    if(!field.getFieldCode().equals(oldField.getFieldCode())){
                        String fieldSq = "ALTER TABLE " + quoteIdentifier(tableName) + " RENAME COLUMN " +
                            quoteIdentifier(oldField.getFieldCode()) + " " + quoteIdentifier(field.getFieldCode()) + " ";
                        template.execute(fieldSq);
                    }
                    // Either description may be null; null equals only null.
                    if(!Objects.equals(field.getDesc(), oldField.getDesc())){
                        String fieldSq = "ALTER TABLE " + quoteIdentifier(tableName) + " MODIFY COLUMN " +
                            quoteIdentifier(field.getFieldCode()) + "  COMMENT " + quoteLiteral(field.getDesc()) + " ";
                        template.execute(fieldSq);
                    }

                }
            }
        }
        // Runs after all DDL: rows without an id are inserted and the rest are updated.
        saveOrUpdateBatch(fields);
        // The dynamic path stores detail-table SQL built from the table description and the fields
        // as createTableDSql. The other path stores the SQL returned by DorisUtils.createDwTable
        // as createTableSql.
        if (dynamic) {
            table.setCreateTableDSql(DorisUtils.getDWDWLTableSql(tableName, BizDwTableManagerImpl.detailDesc(table.getTableDesc()),
                BizDwTableManagerImpl.detailFields(fields)));
        } else {
            String createSql  = DorisUtils.createDwTable(template,table.getTableNameEn(), table.getTableDesc(),fields);
            table.setCreateTableSql(createSql);
        }
        // fieldTotal is the size of the passed list, not a count of stored rows.
        table.setFieldTotal(fields.size());
        tableManager.updateById(table);
    }

    /**
     * Wraps the name in backticks and doubles any backtick inside, so a`b becomes `a``b`; a null
     * name becomes `null`.
     */
    private static String quoteIdentifier(String name) {
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }

    /**
     * Doubles backslashes first, then single quotes, then wraps the result in quotes, so it's
     * becomes 'it''s'. Handling backslashes first stops a trailing backslash from escaping the
     * closing quote. A null description becomes the text 'null'.
     */
    private static String quoteLiteral(String text) {
        return "'" + String.valueOf(text).replace("\\", "\\\\").replace("'", "''") + "'";
    }

    /**
     * Returns true when the code or the description differs from the stored row and false when
     * both match, so callers treat true as changed. The stored row is loaded by id and must exist.
     */
    public boolean fieldEquals(BizDwdCatalogsTableField field){
        BizDwdCatalogsTableField oldField = getById(field.getId());
        if(field.getFieldCode().equals(oldField.getFieldCode()) && Objects.equals(field.getDesc(), oldField.getDesc())){
            return false;
        }
        return true;
    }
}
