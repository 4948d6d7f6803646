/*
 * Maps one DW data resource item to a row of BIZ_DWD_CATALOGS_TABLE through MyBatis-Plus
 * annotations, with each field bound to a column by @TableField. The ID is generated on insert,
 * and the isDele column drives logical deletion. pkVal exposes the ID so the inherited model base
 * can run key-based operations on an instance itself. The status-like columns hold their codes as
 * strings rather than numbers.
 */
package com.alrania.dataShare.dataResource.dw.model;

import com.alrania.base.entity.AutoOrgFillModel;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * DW数据资源表（数据资源项=数据模型）
 * </p>
 *
 */
@ApiModel(value = "BizDwdCatalogsTable对象", description = "数据资源--DW数据资源表（数据资源项=数据模型）")
@TableName("BIZ_DWD_CATALOGS_TABLE")
public class BizDwdCatalogsTable extends AutoOrgFillModel<BizDwdCatalogsTable> {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * When id is null at insert, MyBatis-Plus fills it with a generated number under ASSIGN_ID,
     * stored here in its string form. Set it yourself only if you want to bypass generation.
     */
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("目录ID")
    @TableField("DW_CATALOGS_ID_")
    private String dwCatalogsId;

    @ApiModelProperty("数据资源名称")
    @TableField("NAME_")
    private String name;

    @ApiModelProperty("数据资源项编码（唯一）【动态表模式下数据表用此名称命名】")
    @TableField("CODE_")
    private String code;

    @ApiModelProperty("数据资源定义描述")
    @TableField("DESCRIPTION_")
    private String description;

    /**
     * The codes 1 to 6 are kept as strings, so compare against "1", not 1. The same holds for
     * level, tableClass, tableType and updateRate.
     */
    @ApiModelProperty("资源项格式分类（1电子文件2电子表格3数据库4图形图像5流媒体6其它）")
    @TableField("SOURCE_TYPE_")
    private String sourceType;

    @ApiModelProperty("资源项密级程度（1：低，2：中，3：较高，4：高）")
    @TableField("LEVEL_")
    private String level;

    /**
     * The column name has no trailing underscore, unlike most columns here, and must match the
     * table exactly. FIELD_TOTAL below follows the same pattern.
     */
    @ApiModelProperty("实体表类别（1物理表 2动态表）")
    @TableField("TABLE_CLASS")
    private String tableClass;

    @ApiModelProperty("实体表类型（1主表 2子表）")
    @TableField("TABLE_TYPE_")
    private String tableType;

    @ApiModelProperty("实体表中文名称")
    @TableField("TABLE_NAME_CH_")
    private String tableNameCh;

    @ApiModelProperty("实体表英文名称")
    @TableField("TABLE_NAME_EN_")
    private String tableNameEn;

    @ApiModelProperty("实体表描述")
    @TableField("TABLE_DESC_")
    private String tableDesc;

    @ApiModelProperty("实体表_数据库表名(唯一)DWD_X_表英文名")
    @TableField("TABLE_CODE_")
    private String tableCode;

    /**
     * Stored as the string "0" or "1", so a Boolean or integer comparison will not match.
     */
    @ApiModelProperty("实体表创建状态（0：否，1：是）")
    @TableField("IS_CREATE_TABLE_")
    private String isCreateTable;

    @ApiModelProperty("表创建SQL语句")
    @TableField("CREATE_TABLE_SQL_")
    private String createTableSql;

    /**
     * Holds a second DDL statement alongside createTableSql. toString does not print it, so it
     * never shows up in logged entities.
     */
    @ApiModelProperty("明细表创建SQL语句")
    @TableField("CREATE_TABLE_D_SQL_")
    private String createTableDSql;

    @ApiModelProperty("资源项更新周期（1仅一次，2实时，3每天，4每周，5每月，6每季度，7每年，8不定期）")
    @TableField("UPDATE_RATE_")
    private String updateRate;

    /**
     * Integer wrappers can be null, so unboxing fieldTotal, totalNum or sn without a null check
     * can throw NullPointerException.
     */
    @ApiModelProperty("字段总数")
    @TableField("FIELD_TOTAL")
    private Integer fieldTotal;

    @ApiModelProperty("表当前数据总量")
    @TableField("TOTAL_NUM_")
    private Integer totalNum;

    @ApiModelProperty("增量采集的最大时间戳值（用于从ODS表中获取增量数据的条件）")
    @TableField("INCREMENT_MAXTIME_")
    private Integer incrementMaxtime;

    @ApiModelProperty("离线数据文件模版xls下载地址")
    @TableField("DATAFILE_DOWN_URL_")
    private String datafileDownUrl;

    /**
     * Plain integer sort key; ordering by it is up to the queries that read this table.
     */
    @ApiModelProperty("排序")
    @TableField("SN_")
    private Integer sn;

    @ApiModelProperty("发布状态（0：未发布，1：已发布）")
    @TableField("DEPLOYED_")
    private String deployed;

    /**
     * LocalDateTime carries no zone, so the value is interpreted in whatever zone the writer and
     * the database assume.
     */
    @ApiModelProperty("发布日期")
    @TableField("DEPLOYED_TIME_")
    private LocalDateTime deployedTime;

    @ApiModelProperty("删除标记（1已删除，0未删除）")
    @TableField(value = "IS_DELE_", updateStrategy = FieldStrategy.NOT_EMPTY)
    @TableLogic
    private String isDele;

    @ApiModelProperty("租户ID")
    @TableField("TENANT_ID_")
    private String tenantId;

    public String getCreateTableDSql() {
        return createTableDSql;
    }

    public void setCreateTableDSql(String createTableDSql) {
        this.createTableDSql = createTableDSql;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDwCatalogsId() {
        return dwCatalogsId;
    }

    public void setDwCatalogsId(String dwCatalogsId) {
        this.dwCatalogsId = dwCatalogsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTableClass() {
        return tableClass;
    }

    public void setTableClass(String tableClass) {
        this.tableClass = tableClass;
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }

    public String getTableNameCh() {
        return tableNameCh;
    }

    public void setTableNameCh(String tableNameCh) {
        this.tableNameCh = tableNameCh;
    }

    public String getTableNameEn() {
        return tableNameEn;
    }

    public void setTableNameEn(String tableNameEn) {
        this.tableNameEn = tableNameEn;
    }

    public String getTableDesc() {
        return tableDesc;
    }

    public void setTableDesc(String tableDesc) {
        this.tableDesc = tableDesc;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getIsCreateTable() {
        return isCreateTable;
    }

    public void setIsCreateTable(String isCreateTable) {
        this.isCreateTable = isCreateTable;
    }

    public String getCreateTableSql() {
        return createTableSql;
    }

    public void setCreateTableSql(String createTableSql) {
        this.createTableSql = createTableSql;
    }

    public String getUpdateRate() {
        return updateRate;
    }

    public void setUpdateRate(String updateRate) {
        this.updateRate = updateRate;
    }

    public Integer getFieldTotal() {
        return fieldTotal;
    }

    public void setFieldTotal(Integer fieldTotal) {
        this.fieldTotal = fieldTotal;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public Integer getIncrementMaxtime() {
        return incrementMaxtime;
    }

    public void setIncrementMaxtime(Integer incrementMaxtime) {
        this.incrementMaxtime = incrementMaxtime;
    }

    public String getDatafileDownUrl() {
        return datafileDownUrl;
    }

    public void setDatafileDownUrl(String datafileDownUrl) {
        this.datafileDownUrl = datafileDownUrl;
    }

    public Integer getSn() {
        return sn;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    public String getDeployed() {
        return deployed;
    }

    public void setDeployed(String deployed) {
        this.deployed = deployed;
    }

    public LocalDateTime getDeployedTime() {
        return deployedTime;
    }

    public void setDeployedTime(LocalDateTime deployedTime) {
        this.deployedTime = deployedTime;
    }

    public String getIsDele() {
        return isDele;
    }

    public void setIsDele(String isDele) {
        this.isDele = isDele;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Returns id as the primary key for the inherited model operations, such as update or delete
     * by key. Before the first insert id may still be null, so those operations have no key to
     * target.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

    /**
     * Concatenates the fields with no escaping, so null fields print as "null". A long
     * createTableSql makes the output large.
     */
    @Override
    public String toString() {
        return "BizDwdCatalogsTable{" +
        "id=" + id +
        ", dwCatalogsId=" + dwCatalogsId +
        ", name=" + name +
        ", code=" + code +
        ", description=" + description +
        ", sourceType=" + sourceType +
        ", level=" + level +
        ", tableClass=" + tableClass +
        ", tableType=" + tableType +
        ", tableNameCh=" + tableNameCh +
        ", tableNameEn=" + tableNameEn +
        ", tableDesc=" + tableDesc +
        ", tableCode=" + tableCode +
        ", isCreateTable=" + isCreateTable +
        ", createTableSql=" + createTableSql +
        ", updateRate=" + updateRate +
        ", fieldTotal=" + fieldTotal +
        ", totalNum=" + totalNum +
        ", incrementMaxtime=" + incrementMaxtime +
        ", datafileDownUrl=" + datafileDownUrl +
        ", sn=" + sn +
        ", deployed=" + deployed +
        ", deployedTime=" + deployedTime +
        ", isDele=" + isDele +
        ", tenantId=" + tenantId +
        "}";
    }
}
