/*
 * Maps one ODS data item, the definition of a physical ODS table, to BIZ_ODS_CATALOGS_TABLE.
 * odsCatalogsId places it under a catalog node, and clusterTableId and clusterId tie it to a
 * source table in the convergence layer. The daily collection summary looks tables up by the
 * English table name and copies totalNum into its rows. Unlike the field entity, its state flags
 * are Integers, and deletion is logical.
 */
package com.alrania.dataShare.dataResource.ods.model;

import com.alrania.base.entity.AutoOrgFillModel;
import com.alrania.base.valid.AddGroup;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <pre>
 * 描述：ODS数据项（数据资源表）实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizOdsTable对象", description = "数据资源--ODS数据项信息")
@TableName("BIZ_ODS_CATALOGS_TABLE")
public class BizOdsTable extends AutoOrgFillModel<BizOdsTable> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("ODS目录ID")
    @TableField("ODS_CATALOGS_ID_")
    private String odsCatalogsId;

    @ApiModelProperty("数据资源名称")
    @TableField("NAME_")
    private String name;

    @ApiModelProperty("数据资源项编码（唯一）")
    @TableField("CODE_")
    private String code;

    @ApiModelProperty("数据资源定义描述")
    @TableField("DESCRIPTION_")
    private String description;

    @ApiModelProperty("数据来源（1导入/手工）")
    @TableField("SOURCE_")
    private String source;

    @ApiModelProperty("实体表类型（1主表 2子表）")
    @TableField("TABLE_TYPE_")
    private String tableType;

    @ApiModelProperty("实体表中文名称")
    @TableField("TABLE_NAME_CH_")
    private String tableNameCh;

    /**
     * Required only in the add group. The daily summary matches collection rows and looks up
     * totals by this exact name.
     */
    @ApiModelProperty("实体表英文名称（ods_前缀）")
    @TableField("TABLE_NAME_EN_")
    @NotBlank(message = "实体表英文名称不能为空！", groups = {AddGroup.class})
    private String tableNameEn;

    @ApiModelProperty("实体表描述")
    @TableField("TABLE_DESC_")
    private String tableDesc;

    @ApiModelProperty("表名前缀编码")
    @TableField("TABLE_PREFIX_CODE_")
    private String tablePrefixCode;

    @ApiModelProperty("汇聚层表ID")
    @TableField("CLUSTER_TABLE_ID_")
    private String clusterTableId;

    @ApiModelProperty("汇聚集群ID")
    @TableField("CLUSTER_ID_")
    private String clusterId;

    @ApiModelProperty("数据源别名")
    @TableField("DB_SOURCE_ID_")
    private String dbSourceId;

    /**
     * An Integer 0 or 1 here, while the field entity stores its yes/no flags as strings.
     */
    @ApiModelProperty("实体表创建状态（0：否，1：是）")
    @TableField("IS_CREATE_TABLE_")
    private Integer isCreateTable;

    @ApiModelProperty("表创建SQL语句")
    @TableField("CREATE_TABLE_SQL_")
    private String createTableSql;

    /**
     * This column name has no trailing underscore, unlike the others, so the mapping must keep it
     * exactly as written.
     */
    @ApiModelProperty("字段总数")
    @TableField("FIELD_TOTAL")
    private Integer fieldTotal;

    /**
     * As an Integer it holds at most 2147483647. The daily summary copies it unchanged into its
     * own Integer total.
     */
    @ApiModelProperty("表当前数据总量")
    @TableField("TOTAL_NUM_")
    private Integer totalNum;

    @ApiModelProperty("排序")
    @TableField("SN_")
    private Integer sn;

    /**
     * 0 means not deployed, 1 means deployed; deployedTime holds when it was deployed.
     */
    @ApiModelProperty("发布状态（0：未发布，1：已发布）")
    @TableField("DEPLOYED_")
    private Integer deployed;

    @ApiModelProperty("发布日期")
    @TableField("DEPLOYED_TIME_")
    private LocalDateTime deployedTime;

    /**
     * Removes only set this flag, and generated queries skip flagged rows. A null or empty value
     * leaves the column untouched on update.
     */
    @ApiModelProperty("删除标记（1已删除，0未删除）")
    @TableField(value = "IS_DELE_", updateStrategy = FieldStrategy.NOT_EMPTY)
    @TableLogic
    private String isDele;

    @ApiModelProperty("租户ID")
    @TableField("TENANT_ID_")
    private String tenantId;
}
