/*
 * Maps one row of BIZ_APP_CATALOGS_TABLE through MyBatis-Plus annotations, describing a table
 * entry under an app-layer catalog: its resource metadata, the physical or dynamic table behind it
 * and the SQL that creates it, counters, publish state and a logical-delete flag. The class only
 * holds data. Each field has a getter and setter with no checks or conversions, so a value moves
 * to and from the column named in its @TableField unchanged. The parent type takes this class as
 * its type argument, and pkVal supplies the id as the row key.
 */
package com.alrania.dataShare.dataResource.app.model;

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
 * BizAppCatalogsTable实体类 数据应用层--APP应用层表管理 （TABLE）
 * </p>
 */
@ApiModel(value = "BizAppCatalogsTable对象", description = "数据应用层--APP应用层表管理 （TABLE）")
@TableName("BIZ_APP_CATALOGS_TABLE")
public class BizAppCatalogsTable extends AutoOrgFillModel<BizAppCatalogsTable> {

    private static final long serialVersionUID = 1L;

    /**
     * On insert with a null id, MyBatis-Plus fills it from its ASSIGN_ID generator; an id the
     * caller has already set is kept as given.
     */
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * Links the row to its parent app-layer catalog by id; nothing here checks that the catalog
     * exists, so any string, including null, is accepted.
     */
    @ApiModelProperty(value = "应用层目录ID")
    @TableField(value = "APP_CATALOGS_ID_")
    private String appCatalogsId;

    @ApiModelProperty(value = "数据资源名称")
    @TableField(value = "NAME_")
    private String name;

    /**
     * Its description calls this code unique and says dynamic-mode tables are named after it, but
     * no uniqueness check is made in this class.
     */
    @ApiModelProperty(value = "数据资源项编码（唯一）【动态表模式下数据表用此名称命名】")
    @TableField(value = "CODE_")
    private String code;

    @ApiModelProperty(value = "数据资源定义描述")
    @TableField(value = "DESCRIPTION_")
    private String description;

    /**
     * Coded categories are kept as Strings, so a database-format entry holds "3" and must be
     * tested with "3".equals(sourceType); a numeric comparison would never match.
     */
    @ApiModelProperty(value = "资源项格式分类（1电子文件2电子表格3数据库4图形图像5流媒体6其它）")
    @TableField(value = "SOURCE_TYPE_")
    private String sourceType;

    @ApiModelProperty(value = "资源项密级程度（1：低，2：中，3：较高，4：高）")
    @TableField(value = "LEVEL_")
    private String level;

    /**
     * The column is TABLE_CLASS, without the trailing underscore most columns here carry, and the
     * mapping only works with that exact name; the value is "1" for physical or "2" for dynamic.
     */
    @ApiModelProperty(value = "实体表类别（1物理表 2动态表）")
    @TableField(value = "TABLE_CLASS")
    private String tableClass;

    @ApiModelProperty(value = "实体表类型（1主表 2子表）")
    @TableField(value = "TABLE_TYPE_")
    private String tableType;

    @ApiModelProperty(value = "实体表中文名称")
    @TableField(value = "TABLE_NAME_CH_")
    private String tableNameCh;

    @ApiModelProperty(value = "实体表英文名称")
    @TableField(value = "TABLE_NAME_EN_")
    private String tableNameEn;

    @ApiModelProperty(value = "实体表描述")
    @TableField(value = "TABLE_DESC_")
    private String tableDesc;

    /**
     * Its description names this the unique database table name, while tableNameEn only holds the
     * English display name.
     */
    @ApiModelProperty(value = "实体表_数据库表名(唯一)DWD_X_表英文名")
    @TableField(value = "TABLE_CODE_")
    private String tableCode;

    /**
     * A String flag, "0" or "1", not a boolean, so a null value means the state was never set
     * rather than false.
     */
    @ApiModelProperty(value = "实体表创建状态（0：否，1：是）")
    @TableField(value = "IS_CREATE_TABLE_")
    private String isCreateTable;

    /**
     * Holds DDL text exactly as stored; this class neither runs nor checks it, and createTableDSql
     * below works the same way for the detail table.
     */
    @ApiModelProperty(value = "表创建SQL语句")
    @TableField(value = "CREATE_TABLE_SQL_")
    private String createTableSql;

    @ApiModelProperty(value = "明细表创建SQL语句")
    @TableField(value = "CREATE_TABLE_D_SQL_")
    private String createTableDSql;

    @ApiModelProperty(value = "资源项更新周期（1仅一次，2实时，3每天，4每周，5每月，6每季度，7每年，8不定期）")
    @TableField(value = "UPDATE_RATE_")
    private String updateRate;

    /**
     * Integer wrappers let null mean unknown; assigning a null one to an int throws
     * NullPointerException.
     */
    @ApiModelProperty(value = "字段总数")
    @TableField(value = "FIELD_TOTAL")
    private Integer fieldTotal;

    @ApiModelProperty(value = "表当前数据总量")
    @TableField(value = "TOTAL_NUM_")
    private Integer totalNum;

    /**
     * Its description says this records the highest timestamp already taken in incremental loads,
     * which later loads use as their starting condition.
     */
    @ApiModelProperty(value = "增量采集的最大时间戳值（用于记录从其它层表中获取增量数据的条件）")
    @TableField(value = "INCREMENT_MAXTIME_")
    private Integer incrementMaxtime;

    @ApiModelProperty(value = "数据文件模版xls下载地址URL")
    @TableField(value = "DATAFILE_DOWN_URL_")
    private String datafileDownUrl;

    @ApiModelProperty(value = "排序")
    @TableField(value = "SN_")
    private Integer sn;

    @ApiModelProperty(value = "发布状态（0：未发布，1：已发布）")
    @TableField(value = "DEPLOYED_")
    private String deployed;

    /**
     * LocalDateTime carries no time zone, so the instant this stands for depends on the zone of
     * whoever wrote it.
     */
    @ApiModelProperty(value = "发布日期")
    @TableField(value = "DEPLOYED_TIME_")
    private LocalDateTime deployedTime;

    @ApiModelProperty(value = "删除标记（1已删除，0未删除）")
    @TableField(value = "IS_DELE_", updateStrategy = FieldStrategy.NOT_EMPTY)
    @TableLogic
    private String isDele;

    @ApiModelProperty(value = "租户ID")
    @TableField(value = "TENANT_ID_")
    private String tenantId;

    /**
     * These accessors for createTableDSql sit apart from the others but are the same plain get and
     * set.
     */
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

    public String getAppCatalogsId() {
        return appCatalogsId;
    }

    public void setAppCatalogsId(String appCatalogsId) {
        this.appCatalogsId = appCatalogsId;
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
     * Returns id as the primary-key value the parent type asks for; while id is null, the row has
     * no key to be found by.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

    @Override
    public String toString() {
        // Strings the fields together with null printed as "null"; createTableDSql is the one
        // field not printed, so its SQL never shows up in text built from this method.
        return "BizAppCatalogsTable{" +
                "id=" + id +
                ", appCatalogsId=" + appCatalogsId +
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
