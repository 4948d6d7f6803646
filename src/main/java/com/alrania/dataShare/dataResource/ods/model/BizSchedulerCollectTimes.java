/*
 * Maps one collection run's counts for one ODS table to BIZ_SCHEDULER_COLLECT_TIMES. The daily
 * summary sums these rows by cluster and table name over the day of collectTime, so each row needs
 * both keys and its time.
 */
package com.alrania.dataShare.dataResource.ods.model;

import com.alrania.base.entity.AutoFillModel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <pre>
 * 描述：ODS数据每次采集量明细记录（一次汇聚到ODS的运行中，一张表的新增、修改、删除条数）
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizSchedulerCollectTimes对象", description = "数据资源--ODS数据每次采集量明细记录表")
@TableName("BIZ_SCHEDULER_COLLECT_TIMES")
public class BizSchedulerCollectTimes extends AutoFillModel<BizSchedulerCollectTimes> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("汇聚集群ID")
    @TableField("CLUSTER_ID_")
    private String clusterId;

    @ApiModelProperty("ODS表英文名（ods_前缀）")
    @TableField("TABLE_NAME_")
    private String tableName;

    /**
     * Per-run counts are Integers; their daily sums are read into Longs.
     */
    @ApiModelProperty("新增条数")
    @TableField("INSERT_NUM_")
    private Integer insertNum;

    @ApiModelProperty("修改条数")
    @TableField("UPDATE_NUM_")
    private Integer updateNum;

    @ApiModelProperty("删除条数")
    @TableField("DEL_NUM_")
    private Integer delNum;

    /**
     * Decides which day a run counts toward: from midnight up to but not including the next
     * midnight.
     */
    @ApiModelProperty("采集时间")
    @TableField("COLLECT_TIME_")
    private LocalDateTime collectTime;
}
