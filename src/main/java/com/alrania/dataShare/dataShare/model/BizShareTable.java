/*
 * Maps one row of the BIZ_SHARE_TABLE table through MyBatis-Plus. Each row holds a shared data
 * resource's catalog metadata, the physical table behind it, which delivery channels are on, how
 * its data is synced and whether it is published. Bean Validation checks three required fields
 * only when the add or update group is validated. Fields marked as non-existent carry the data
 * source ID and child collections alongside the row without being stored in it.
 */
package com.alrania.dataShare.dataShare.model;

import com.alrania.base.entity.AutoOrgFillModel;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * <p>
 * BizShareTable实体类
 * 数据共享管理--共享资源表管理 （元数据信息+TABLE信息）
 * </p>
 *
 */
@Data
@TableName("BIZ_SHARE_TABLE")
@ApiModel(value = "BizShareTable对象", description = "数据共享管理--共享资源表管理 （元数据信息+TABLE信息）")
public class BizShareTable extends AutoOrgFillModel<BizShareTable> {

    private static final long serialVersionUID = 1L;

    /**
     * When the ID is left null on insert, MyBatis-Plus fills it using its ASSIGN_ID generator, so
     * callers need not supply one.
     */
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * The NotBlank checks on catalogId, name and code fire only when validation runs with AddGroup
     * or UpdateGroup; validating with the default group skips them.
     */
    @ApiModelProperty(value = "共享资源目录ID")
    @TableField(value = "CATALOG_ID_")
    @NotBlank(message = "请选择目录！", groups = {AddGroup.class, UpdateGroup.class})
    private String catalogId;

    @ApiModelProperty(value = "共享数据资源名称")
    @TableField(value = "NAME_")
    @NotBlank(message = "请填写共享数据资源名称！", groups = {AddGroup.class, UpdateGroup.class})
    private String name;

    @ApiModelProperty(value = "共享数据资源编码")
    @TableField(value = "CODE_")
    @NotBlank(message = "请填写共享数据资源编码！", groups = {AddGroup.class, UpdateGroup.class})
    private String code;

    @ApiModelProperty(value = "共享数据资源描述")
    @TableField(value = "DESCRIPTION_")
    private String description;

    @ApiModelProperty(value = "数据源别名")
    @TableField(value = "DB_ALIAS_")
    private String dbAlias;

    /**
     * Not mapped to any column, so MyBatis-Plus neither selects nor saves it; only dbAlias is
     * persisted, and this value must be set by whoever builds the object.
     */
    @ApiModelProperty(value = "数据源ID")
    @TableField(exist = false)
    private String databaseId;

    /**
     * Stored as the string codes "1" to "4", not as a number, so compare it as text.
     */
    @ApiModelProperty(value = "共享数据资源密级级别（1：低，2：中，3：较高，4：高）")
    @TableField(value = "LEVEL_")
    private String level;

    @ApiModelProperty(value = "资源更新周期（仅一次，实时，每天，每周，每月，每季度，每年）")
    @TableField(value = "UPDATE_RATE_")
    private String updateRate;

    /**
     * The database, API and file flags are independent "0"/"1" strings, so a resource may offer
     * any combination of them.
     */
    @ApiModelProperty(value = "是否开启数据库提供方式（0：否，1：是）")
    @TableField(value = "IS_DATABASE_")
    private String isDatabase;

    @ApiModelProperty(value = "是否开启API提供方式（0：否，1：是）")
    @TableField(value = "IS_API_")
    private String isApi;

    @ApiModelProperty(value = "是否开启离线文件提供方式（0：否，1：是）")
    @TableField(value = "IS_FILE_")
    private String isFile;

    @ApiModelProperty(value = "实体表中文名称")
    @TableField(value = "TABLE_NAME_CH_")
    private String tableNameCh;

    @ApiModelProperty(value = "实体表英文名称")
    @TableField(value = "TABLE_NAME_EN_")
    private String tableNameEn;

    @ApiModelProperty(value = "实体表描述")
    @TableField(value = "TABLE_DESC_")
    private String tableDesc;

    @ApiModelProperty(value = "实体表_数据库表名(唯一)DWD_X_表英文名")
    @TableField(value = "TABLE_CODE_")
    private String tableCode;

    @ApiModelProperty(value = "实体表创建状态（0：否，1：是）")
    @TableField(value = "IS_CREATE_TABLE_")
    private String isCreateTable;

    @ApiModelProperty(value = "表创建SQL语句")
    @TableField(value = "CREATE_TABLE_SQL_")
    private String createTableSql;

    @ApiModelProperty(value = "字段总数")
    @TableField(value = "FIELD_TOTAL")
    private Integer fieldTotal;

    @ApiModelProperty(value = "表当前数据总量")
    @TableField(value = "TOTAL_NUM_")
    private Integer totalNum;

    @ApiModelProperty(value = "增量采集源表时间戳字段名")
    @TableField(value = "INCREMENT_TIMEKEY")
    private String incrementTimekey;

    /**
     * syncType is an Integer code (1 full, 2 incremental), unlike the string-coded flags;
     * incrementTimekey and incrementMaxtime describe the incremental case.
     */
    @ApiModelProperty(value = "表数据更新方式（1：全量 2：增量）")
    @TableField(value = "SYNC_TYPE_")
    private Integer syncType;

    @ApiModelProperty(value = "增量采集的最大时间戳值（用于记录从其它层表中获取增量数据的条件）")
    @TableField(value = "INCREMENT_MAXTIME_")
    private Integer incrementMaxtime;

    @ApiModelProperty(value = "离线数据文件xls下载地址URL")
    @TableField(value = "DATAFILE_DOWN_URL_")
    private String datafileDownUrl;

    @ApiModelProperty(value = "共享发布状态（0：下架，1：发布上线）")
    @TableField(value = "DEPLOYED_STATUS_")
    private String deployedStatus;

    @ApiModelProperty(value = "发布日期")
    @TableField(value = "DEPLOYED_TIME_")
    private LocalDateTime deployedTime;

    @ApiModelProperty(value = "共享发布人姓名")
    @TableField(value = "DEPLOYED_USERNAME_")
    private String deployedUsername;

    @ApiModelProperty(value = "排序")
    @TableField(value = "SN_")
    private Integer sn;

    /**
     * With TableLogic, MyBatis-Plus turns deletes into an update of this column and adds a filter
     * on it to its generated queries. The deleted and not-deleted values come from its global
     * configuration, because the annotation sets none.
     */
    @TableField(value = "IS_DELE_")
    @TableLogic
    @ApiModelProperty(value = "删除标记（1已删除，0未删除）")
    private String isDele;

    /**
     * This list and the two below are not columns and are never filled or saved with the row; they
     * must be loaded and stored through their own entities.
     */
    @TableField(exist = false)
    List<BizShareTableField> tableFieldList;

    @TableField(exist = false)
    List<BizShareApi> apiList;

    @TableField(exist = false)
    List<BizShareFiles> filesList;

}
