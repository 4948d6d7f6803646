/*
 * Entity for BIZ_APP_DATA_CLEAN_LOGS, one row per cleaning run over one APP-layer table. Each row
 * records the job, the table id and name, the run's start and end times, the number of rows
 * processed, a status string ("0" failed, "1" succeeded) and a message.
 */
package com.alrania.dataShare.dataResource.app.model;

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
 * 描述：APP层数据清洗治理每次日志记录 实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizAppDataCleanLogs对象", description = "数据应用层--APP层数据清洗治理每次日志记录表")
@TableName("BIZ_APP_DATA_CLEAN_LOGS")
public class BizAppDataCleanLogs extends AutoFillModel<BizAppDataCleanLogs> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * Id of the job whose run produced this row; several rows can share it.
     */
    @ApiModelProperty("任务ID")
    @TableField("JOB_ID_")
    private String jobId;

    @ApiModelProperty("应用层表ID")
    @TableField("TABLE_ID_")
    private String tableId;

    /**
     * The table name is stored alongside the id so the log stays readable without a join.
     */
    @ApiModelProperty("应用层表名")
    @TableField("TABLE_NAME_")
    private String tableName;

    @ApiModelProperty("开始时间")
    @TableField("START_TIME_")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    @TableField("END_TIME_")
    private LocalDateTime endTime;

    /**
     * Number of rows cleaned in this single run, not a running total.
     */
    @ApiModelProperty("本次清洗数据量")
    @TableField("DATA_NUM_")
    private Integer dataNum;

    /**
     * String status rather than a boolean: "0" failure, "1" success.
     */
    @ApiModelProperty("清洗状态（0失败，1成功）")
    @TableField("STATUS_")
    private String status;

    @ApiModelProperty("日志信息")
    @TableField("MESSAGE_")
    private String message;
}
