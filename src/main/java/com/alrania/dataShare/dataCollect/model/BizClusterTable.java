/*
 * Maps one BIZ_CLUSTER_TABLE row: a table that an aggregator (clusterId) collects into. It holds
 * the table's resource name and code, Chinese and English names, data source alias, build and
 * publish state, the DDL used to build it and a row total. Equality covers only the fields
 * declared here, not those inherited from AutoOrgFillModel.
 */
package com.alrania.dataShare.dataCollect.model;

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
 * <p>
 * 数据汇聚表信息
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizClusterTable对象", description = "数据汇聚表信息")
@TableName("BIZ_CLUSTER_TABLE")
public class BizClusterTable extends AutoOrgFillModel<BizClusterTable> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("汇聚方ID")
    @TableField("CLUSTER_ID_")
    @NotBlank(message = "请选择数据汇聚方！", groups = {AddGroup.class})
    private String clusterId;

    @ApiModelProperty("资源名称")
    @TableField("NAME_")
    private String name;

    @ApiModelProperty("资源编码")
    @TableField("CODE_")
    private String code;

    @ApiModelProperty("描述")
    @TableField("DESCRIPTION_")
    private String description;

    @ApiModelProperty("表中文名")
    @TableField("TABLE_NAME_CH_")
    private String tableNameCh;

    /**
     * Also enforced only in AddGroup; each message is what the caller sees when its check fails.
     */
    @ApiModelProperty("表英文名")
    @TableField("TABLE_NAME_EN_")
    @NotBlank(message = "表英文名不能为空！", groups = {AddGroup.class})
    private String tableNameEn;

    @ApiModelProperty("表名前缀")
    @TableField("TABLE_PREFIX_CODE_")
    private String tablePrefixCode;

    @ApiModelProperty("数据源别名")
    @TableField("DB_SOURCE_ID_")
    private String dbSourceId;

    /**
     * isCreateTable and deployed are Integer 0/1 here, unlike the String flags of this class's
     * isDele, so they are compared as numbers, not string literals.
     */
    @ApiModelProperty("是否已建表（0否，1是）")
    @TableField("IS_CREATE_TABLE_")
    private Integer isCreateTable;

    @ApiModelProperty("是否发布（0未发布，1已发布）")
    @TableField("DEPLOYED_")
    private Integer deployed;

    @ApiModelProperty("发布时间")
    @TableField("DEPLOYED_TIME_")
    private LocalDateTime deployedTime;

    @ApiModelProperty("建表语句")
    @TableField("CREATE_TABLE_SQL_")
    private String createTableSql;

    @ApiModelProperty("导入模板地址")
    @TableField("DATAFILE_DOWN_URL_")
    private String datafileDownUrl;

    @ApiModelProperty("数据总量")
    @TableField("TOTAL_NUM_")
    private Long totalNum;

    @ApiModelProperty("是否删除（0否，1是）")
    @TableField(value = "IS_DELE_", updateStrategy = FieldStrategy.NOT_EMPTY)
    @TableLogic
    private String isDele;
}
