/*
 * Maintains the field definitions of shared tables: batch-saving a table's field list, importing
 * fields from an Excel upload, and adding or renaming fields along with DDL run against the
 * table's own data source. saveInfoBatch and importFile only write field rows; importFile stores
 * an ALTER statement per field without running it. saveOrUpdateFields runs ADD COLUMN or CHANGE
 * statements through a JdbcTemplate picked by the table's dbAlias. The physical column name is
 * always "F_" plus the field code, and table names, column names and comments spliced into SQL
 * pass through escapeIdentifier or escapeComment first. Field type "1" marks management columns
 * and "2" business columns.
 */
package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.datasource.DatabaseContext;
import com.alrania.base.exception.ApplicationException;
import com.alrania.base.exception.BaseException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataShare.dao.BizShareTableFieldDao;
import com.alrania.dataShare.dataShare.manager.BizShareTableFieldManager;
import com.alrania.dataShare.dataShare.manager.BizShareTableManager;
import com.alrania.dataShare.dataShare.model.BizShareTable;
import com.alrania.dataShare.dataShare.model.BizShareTableField;
import com.alrania.dataShare.dataShare.vo.ShareTableFieldVo;
import com.alrania.dataShare.util.FieldUtil;
import com.alrania.poi.util.ExcelTool;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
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
 * <p>
 * 共享表字段 服务实现类
 * </p>
 *
 */
@Service
public class BizShareTableFieldManagerImpl extends BaseManagerImpl<BizShareTableFieldDao, BizShareTableField> implements BizShareTableFieldManager {

    @Resource
    private DatabaseContext databaseContext;

    /**
     * Loads and updates the parent table record, and regenerates its CREATE statement after fields
     * change.
     */
    @Resource
    private BizShareTableManager tableManager;

    /**
     * Self-reference to this manager's Spring bean, so calls made through it go through the bean
     * rather than plain this.
     */
    @Resource
    private BizShareTableFieldManager fieldManager;

    /**
     * Replaces a table's business fields with the submitted list: stored type "2" fields are
     * deleted, while stored management fields stay. Every submitted field is then inserted as a
     * new row, and duplicate codes abort the transaction.
     */
    @Override
    @Transactional(
            rollbackFor = {Exception.class}
    )
    public boolean saveInfoBatch(BizShareTable table) throws SQLException {
        // 删除该表原有的业务字段
        List<BizShareTableField> oldFields = baseMapper.selectList(new LambdaQueryWrapper<BizShareTableField>()
                .eq(BizShareTableField::getIsDele, "0").eq(BizShareTableField::getTableId, table.getId()));
        if(BeanUtils.isNotEmpty(oldFields) && oldFields.size() > 0){
            // Only type "2" rows are removed; management rows (type "1") are kept, so a table's
            // audit and key columns survive a resave.
            fieldManager.removeByIds(oldFields.stream().filter(p -> "2".equals(p.getFieldType())).map(entity -> entity.getId()).collect(Collectors.toList()));
        }
        BizShareTable oldTable = tableManager.get(table.getId());
        List<BizShareTableField> tableFieldList = table.getTableFieldList();
        // With no stored fields the table is new, so the audit and key columns are added to the
        // submitted list before saving.
        if(oldFields.size() == 0){
            addManageField(tableFieldList);
        }
        Set<String> fieldSet = new HashSet<>();
        // The lambda mutates each element in place, which is why saveBatch below stores
        // tableFieldList itself. A code seen twice throws ApplicationException, rolling back the
        // earlier delete.
        tableFieldList.stream().map(field -> {
            if (fieldSet.contains(field.getCode())) {
                throw new ApplicationException("同一张表下不能创建相同的字段！");
            }
            fieldSet.add(field.getCode());
            field.setIsDele("0");
            if(StringUtil.isEmpty(field.getIsPk())){
                field.setIsPk("0");
            }
            // Table id, resource name and resource code come from the stored table, not from the
            // caller's object.
            field.setTableId(oldTable.getId());
            field.setResourceName(oldTable.getName());
            field.setResourceCode(oldTable.getCode());
            field.setAttrLength(BeanUtils.isEmpty(field.getAttrLength()) ? 0 : field.getAttrLength());
            field.setDecimalLen(BeanUtils.isEmpty(field.getDecimalLen()) ? 0 : field.getDecimalLen());
            // Example: code "AGE" gives the column name "F_AGE".
            field.setFieldCode("F_" + field.getCode());
            field.setIsCreate("0");
            // Clearing the id makes saveBatch insert a new row for every field, including ones
            // that were loaded with an id.
            field.setId(null);
            return field;
        }).collect(Collectors.toList());
        this.saveBatch(tableFieldList);
        // Writes back the freshly loaded table record unchanged.
        return tableManager.updateById(oldTable);
    }

    /**
     * Appends the CREATE_BY_, CREATE_ORG_ID_, CREATE_TIME_ and ID_ management fields, each only if
     * the list has no field with that code.
     */
    private void addManageField(List<BizShareTableField> fieldList) {
        BizShareTableField createBy = new BizShareTableField();
        createBy.setName("创建人");
        createBy.setCode("CREATE_BY_");
        createBy.setDesc("创建人");
        createBy.setDataType("varchar");
        createBy.setAttrLength(200);
        createBy.setIsPk("0");
        createBy.setIsEncrypt("0");
        createBy.setDecimalLen(0);
        createBy.setFieldType("1");
        createBy.setIsDele("0");
        // The sn values 100001 to 100003 sort the audit columns after ordinary fields when listed
        // by sn ascending.
        createBy.setSn(100001);

        BizShareTableField createOrgId = new BizShareTableField();
        createOrgId.setName("创建单位");
        createOrgId.setCode("CREATE_ORG_ID_");
        createOrgId.setDesc("创建单位");
        createOrgId.setDataType("varchar");
        createOrgId.setAttrLength(200);
        createOrgId.setIsPk("0");
        createOrgId.setIsEncrypt("0");
        createOrgId.setDecimalLen(0);
        createOrgId.setFieldType("1");
        createOrgId.setIsDele("0");
        createOrgId.setSn(100002);

        BizShareTableField createTime = new BizShareTableField();
        createTime.setName("创建时间");
        createTime.setCode("CREATE_TIME_");
        createTime.setDesc("创建时间");
        createTime.setDataType("date");
        createTime.setAttrLength(0);
        createTime.setIsPk("0");
        createTime.setIsEncrypt("0");
        createTime.setDecimalLen(0);
        createTime.setFieldType("1");
        createTime.setIsDele("0");
        createTime.setSn(100003);

        BizShareTableField id = new BizShareTableField();
        id.setName("主键");
        id.setCode("ID_");
        id.setDesc("主键");
        id.setDataType("varchar");
        id.setAttrLength(500);
        id.setIsPk("1");
        id.setIsEncrypt("0");
        id.setDecimalLen(0);
        id.setFieldType("1");
        id.setIsDele("0");
        // An sn of -1 puts the primary key first in queryFieldByTable's ascending order.
        id.setSn(-1);

        // Codes are compared exactly, so "create_by_" would not count as CREATE_BY_ and the
        // management field would still be added.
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

    @Override
    public List<BizShareTableField> queryFieldByTable(String tableId) {
        // Returns non-deleted fields of one table ordered by sn, ascending.
        return this.list(new LambdaQueryWrapper<BizShareTableField>()
                .eq(BizShareTableField::getIsDele, "0")
                .eq(BizShareTableField::getTableId, tableId)
                .orderByAsc(BizShareTableField::getSn));
    }

    /**
     * Imports field rows from an Excel file into an existing table. Management codes are skipped;
     * any other code already recorded for the table, or repeated within the file, aborts the
     * import before anything is saved.
     */
    @Override
    public void importFile(MultipartFile file, String tableId) throws Exception {
        BizShareTable table = tableManager.get(tableId);
        if (null == table) {
            throw new ApplicationException("未查询到实体表");
        }
        String tableName = table.getTableCode();
        ExcelTool<ShareTableFieldVo> util = new ExcelTool<>(ShareTableFieldVo.class);
        List<ShareTableFieldVo> list = util.importExcel(file.getInputStream(), 2, 2);
        // Rows with an empty code are dropped before all later checks, so blank spreadsheet lines
        // are ignored.
        list = list.stream().filter(vo -> StringUtil.isNotEmpty(vo.getCode())).collect(Collectors.toList());
        //获取表字段
        List<BizShareTableField> oldFields = fieldManager.queryFieldByTable(tableId);
        Set<String> manageFields = new HashSet<>();
        if (BeanUtils.isNotEmpty(oldFields) && oldFields.size() > 0) {
            // Codes of stored management fields; imported rows with these codes are neither
            // checked nor created.
            manageFields = oldFields.stream().filter(entity -> "1".equals(entity.getFieldType())).map(entity -> entity.getCode()).collect(Collectors.toSet());
        }

        // Both loops start at index 1, so the first remaining row is neither existence-checked nor
        // saved, though it does take part in the duplicate check.
        for (int i = 1; i < list.size(); i++) {
            ShareTableFieldVo vo = list.get(i);
            if (!manageFields.contains(vo.getCode())) {
                // The check counts matching TABLE_ID_ and CODE_ rows without filtering on the
                // delete flag.
                if (checkExistsField(tableId, vo.getCode())) {
                    throw new BaseException("表【" + table.getTableNameCh() + "中存在字段(" + vo.getName() + ")】请修改后在导入");
                }
            }
        }
        //再进行一次重复名称校验
        List<String> disFieldList = list.stream().map(p -> p.getCode()).distinct().collect(Collectors.toList());
        // Example: codes A, B, A give 2 distinct values for 3 rows, so the import fails.
        if (disFieldList.size() < list.size()) {
            throw new BaseException("表" + table.getTableNameCh() + "中存在重复字段名请修改后在保存");
        }
        for (int i = 1; i < list.size(); i++) {
            ShareTableFieldVo vo = list.get(i);
            if (StringUtil.isEmpty(vo.getCode())) {
                continue;
            }
            if (manageFields.contains(vo.getCode())) {
                continue;
            }
            BizShareTableField field = ShareTableFieldVo.parse(vo);
            field.setTableId(tableId);
            field.setFieldCode("F_" + field.getCode());
            // Any fieldType label other than the two matched here leaves whatever type parse
            // produced.
            if ("管理字段".equals(vo.getFieldType())) {
                field.setFieldType("1");
            } else if ("业务字段".equals(vo.getFieldType())) {
                field.setFieldType("2");
            }
            //构建字段sql
            Integer attrLength = (field.getAttrLength() == null) ? 0 : field.getAttrLength();
            // A missing decimal length becomes 4. It is stored below before the zero default, so
            // that default never applies to it.
            Integer decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            // The statement is only stored in flSql on the field row; this method does not run it.
            String fieldSq = "ALTER TABLE `" + escapeIdentifier(tableName) + "` ADD COLUMN `" + escapeIdentifier(field.getFieldCode()) + "` "
                    + FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen) + " NULL COMMENT '" + escapeComment(field.getDesc()) + "' ";
            field.setDecimalLen(decimalLen);
            field.setFlSql(fieldSq);
            field.setResourceName(table.getName());
            field.setResourceCode(table.getCode());
            field.setAttrLength(BeanUtils.isEmpty(field.getAttrLength()) ? 0 : field.getAttrLength());
            field.setDecimalLen(BeanUtils.isEmpty(field.getDecimalLen()) ? 0 : field.getDecimalLen());
            field.setIsDele("0");
            // Each field takes the table's next sequence value, so imported fields are ordered by
            // row.
            field.setSn(this.getNextSequence(Map.of("TABLE_ID_", tableId)));
            this.create(field);
        }
    }

    /**
     * Returns true when at least one row has this table id and code.
     */
    public boolean checkExistsField(String tableId, String fieldName) {
        QueryWrapper<BizShareTableField> queryWrapper = new QueryWrapper<BizShareTableField>();
        queryWrapper.eq("TABLE_ID_", tableId);
        queryWrapper.eq("CODE_", fieldName);
        int count = this.count(queryWrapper);
        if (count > 0) {
            return true;
        }
        return false;
    }

    @Override
    @Transactional(
            rollbackFor = {Exception.class}
    )
    public void saveOrUpdateFields(List<BizShareTableField> fields) throws Exception {
        // An empty list is rejected, because the table id is read from element 0.
        if (fields.size() == 0) {
            throw new ApplicationException("没有修改的字段");
        }
        String tableId = fields.get(0).getTableId();
        BizShareTable table = tableManager.get(tableId);
        //先进行字段校验该字段是否存在重复名称的
        List<String> disFieldList = fields.stream().map(p -> p.getCode()).distinct().collect(Collectors.toList());
        // Duplicate codes in the submitted list abort the call before any DDL runs.
        if (disFieldList.size() < fields.size()) {
            throw new BaseException("表【" + table.getTableNameCh() + "中存在重复字段名请修改后在保存");
        }
        String tableName = table.getTableCode();
        String dbAlias = table.getDbAlias();
        // The DDL runs on the data source registered under the table's alias, not on the one
        // holding the field rows.
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(dbAlias);
        for (BizShareTableField field : fields) {
            field.setIsCreate("1");
            Integer attrLength = (field.getAttrLength() == null) ? 0 : field.getAttrLength();
            // A missing decimal length defaults to 4 and is saved that way on the row.
            Integer decimalLen = field.getDecimalLen() == null ? 4 : field.getDecimalLen();
            field.setDecimalLen(decimalLen);
            field.setFieldCode("F_" + field.getCode());
            // An empty id marks a new field: its column is created now and the row is inserted by
            // saveOrUpdateBatch.
            if (StringUtil.isEmpty(field.getId())) {
                //先判断排序是否存在
                if (field.getSn() == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("TABLE_ID_", tableId);
                    // Only fields without an sn draw the next sequence value for this table.
                    Integer sn = this.getNextSequence(map);
                    field.setSn(sn);
                }
                // New fields copy resource code and name from the first submitted field.
                field.setResourceCode(fields.get(0).getResourceCode());
                field.setResourceName(fields.get(0).getResourceName());
                String fieldSq = "ALTER TABLE `" + escapeIdentifier(tableName) + "` ADD COLUMN `" + escapeIdentifier(field.getFieldCode()) + "` "
                        + FieldUtil.getColumnType(field.getDataType(), attrLength, attrLength, decimalLen) + " NULL COMMENT '" + escapeComment(field.getDesc()) + "' ";
                field.setFlSql(fieldSq);
                template.execute(fieldSq);
            } else {
                //进行sql修改
                if (fieldEquals(field)) {
                    //描述 字段名修改这里匹配下 客户端传的字段编码还是原字段编码 字段不一样则进行字段修改
                    BizShareTableField oldField = this.getById(field.getId());
                    // Only a code change renames the column; fieldEquals may also return true for
                    // a description change, which produces no DDL.
                    if (!field.getFieldCode().equals(oldField.getFieldCode())) {
                        String fieldSq = "ALTER TABLE `" + escapeIdentifier(tableName) + "` CHANGE `" + escapeIdentifier(oldField.getFieldCode()) + "`  `" + escapeIdentifier(field.getFieldCode()) + "` "
                                + FieldUtil.getColumnType(field.getDataType(),
                                attrLength, attrLength, decimalLen) + " DEFAULT NULL COMMENT '" + escapeComment(field.getDesc()) + "' ";
                        template.execute(fieldSq);
                    }
                }
            }
        }
        // Inserts new rows and updates existing ones after all DDL has run.
        this.saveOrUpdateBatch(fields);
        String createSql = tableManager.queryTableSql(tableId);
        table.setCreateTableSql(createSql);
        // The total counts the submitted fields only, not every stored field of the table.
        table.setFieldTotal(fields.size());
        tableManager.updateById(table);
    }

    // 转义注释中的反斜杠和单引号，防止拼接到执行的 SQL 中被注入
    private String escapeComment(String comment) {
        if (comment == null) {
            return null;
        }
        // Backslashes are doubled before quotes, so "it's" becomes "it''s" and "a\b" becomes
        // "a\\b" inside the single-quoted COMMENT. A null comment passes through and is
        // concatenated as the text null.
        return comment.replace("\\", "\\\\").replace("'", "''");
    }

    // 转义反引号包裹的表名和字段名中的反引号
    private String escapeIdentifier(String identifier) {
        if (identifier == null) {
            return null;
        }
        // Doubling backticks keeps a name inside its backtick quoting, so a`b becomes a``b.
        return identifier.replace("`", "``");
    }

    //修改时校验
    public boolean fieldEquals(BizShareTableField field) {
        BizShareTableField oldField = this.getById(field.getId());
        if (field.getFieldCode().equals(oldField.getFieldCode()) && field.getDesc().equals(oldField.getDesc())) {
            return false;
        } else {
            return true;
        }
    }
}
