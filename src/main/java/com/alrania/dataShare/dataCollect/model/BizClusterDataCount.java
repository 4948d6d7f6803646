/*
 * Maps one BIZ_CLUSTER_DATA_COUNT row: the collection statistics of one day for a single source
 * table. The row is identified by company, system and resource, and carries a count for each kind
 * of change plus the table's total.
 */
package com.alrania.dataShare.dataCollect.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;

/**
 * <p>
 * 按日集群源表采集统计数据
 * </p>
 */
@Data
@ApiModel(value = "BizClusterDataCount对象", description = "按日集群源表采集统计数据")
@TableName("BIZ_CLUSTER_DATA_COUNT")
public class BizClusterDataCount {

    /**
     * ASSIGN_ID fills id on insert only when it is still null.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("单位名称")
    @TableField("COMPANY_NAME_")
    private String companyName;

    @ApiModelProperty("系统名称")
    @TableField("SYS_NAME_")
    private String sysName;

    @ApiModelProperty("系统编码")
    @TableField("SYS_CODE_")
    private String sysCode;

    @ApiModelProperty("表名")
    @TableField("TABLE_NAME_")
    private String tableName;

    @ApiModelProperty("资源名称")
    @TableField("NAME_")
    private String name;

    @ApiModelProperty("资源编码")
    @TableField("CODE_")
    private String code;

    /**
     * No count here is derived from another: changeNum, addNum, updateNum and delNum are each
     * stored as set, so any rule that one is the sum of the others is for the writer to keep.
     */
    @ApiModelProperty("变更数量")
    @TableField("CHANGE_NUM_")
    private Long changeNum;

    @ApiModelProperty("新增数量")
    @TableField("ADD_NUM_")
    private Long addNum;

    @ApiModelProperty("修改数量")
    @TableField("UPDATE_NUM_")
    private Long updateNum;

    @ApiModelProperty("删除数量")
    @TableField("DEL_NUM_")
    private Long delNum;

    /**
     * The counts are boxed Long, so a count that was never set reads back as null rather than
     * zero, and unboxing it throws NullPointerException.
     */
    @ApiModelProperty("数据总量")
    @TableField("TOTAL_NUM_")
    private Long totalNum;

    @ApiModelProperty("创建日期")
    @TableField("CREATE_DATE_")
    private LocalDate createDate;

    @ApiModelProperty("统计日期")
    @TableField("COUNT_DATE_")
    private LocalDate countDate;
}
