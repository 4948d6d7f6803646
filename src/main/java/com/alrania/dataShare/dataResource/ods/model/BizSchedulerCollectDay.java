/*
 * Maps one day's collection summary for one ODS table to BIZ_SCHEDULER_COLLECT_DAY. The daily job
 * deletes and rewrites all rows for the current date. The per-day counts are Longs because they
 * sum many runs, while the total is an Integer copied from the ODS table.
 */
package com.alrania.dataShare.dataResource.ods.model;

import com.alrania.base.entity.AutoFillModel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <pre>
 * 描述：ODS数据采集每日数据采集量汇总统计记录（每张ODS表每天一行）
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizSchedulerCollectDay对象", description = "数据资源--ODS数据采集每日数据采集量汇总统计记录表")
@TableName("BIZ_SCHEDULER_COLLECT_DAY")
public class BizSchedulerCollectDay extends AutoFillModel<BizSchedulerCollectDay> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("汇聚集群ID")
    @TableField("CLUSTER_ID_")
    private String clusterId;

    /**
     * Together with clusterId, this is the grouping key taken from the per-run records.
     */
    @ApiModelProperty("ODS表英文名（ods_前缀）")
    @TableField("TABLE_NAME_")
    private String tableName;

    /**
     * The sum of inserted, updated and deleted counts; for example 5 + 2 + 1 = 8.
     */
    @ApiModelProperty("当日变更总数")
    @TableField("CHANGE_NUM_")
    private Long changeNum;

    @ApiModelProperty("当日新增条数")
    @TableField("INSERT_NUM_")
    private Long insertNum;

    @ApiModelProperty("当日修改条数")
    @TableField("UPDATE_NUM_")
    private Long updateNum;

    @ApiModelProperty("当日删除条数")
    @TableField("DEL_NUM_")
    private Long delNum;

    /**
     * Null when no ODS table record matches the name.
     */
    @ApiModelProperty("表当前数据总量")
    @TableField("TOTAL_NUM_")
    private Integer totalNum;

    /**
     * Rows are replaced per date, so rerunning the job on the same day overwrites that day's rows
     * instead of adding more.
     */
    @ApiModelProperty("统计日期")
    @TableField("COUNT_DATE_")
    private LocalDate countDate;
}
