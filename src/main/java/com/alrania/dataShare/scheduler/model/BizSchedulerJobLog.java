/*
 * Maps BIZ_SCHEDULER_JOB_LOG through MyBatis-Plus, one row per job execution. It records which job
 * ran (by both id and name), when it started and ended, whether it succeeded, and the method's
 * return value or the error text. It extends BaseModel rather than the AutoFillModel used by the
 * job entity, and callSuper = false keeps the inherited fields out of equals and hashCode.
 */
package com.alrania.dataShare.scheduler.model;

import com.alrania.base.entity.BaseModel;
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
 * 描述：定时任务作业执行日志（每次执行一行）
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizSchedulerJobLog对象", description = "定时任务作业--执行日志表信息")
@TableName("BIZ_SCHEDULER_JOB_LOG")
public class BizSchedulerJobLog extends BaseModel<BizSchedulerJobLog> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("调度作业ID")
    @TableField("JOB_ID_")
    private String jobId;

    @ApiModelProperty("调度作业名称")
    @TableField("JOB_NAME_")
    private String jobName;

    /**
     * LocalDateTime has no zone, so times are read and written in whatever zone the writer used.
     */
    @ApiModelProperty("开始时间")
    @TableField("START_TIME_")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    @TableField("END_TIME_")
    private LocalDateTime endTime;

    /**
     * String flag: "1" for success and "0" for failure, never a boolean.
     */
    @ApiModelProperty("执行状态（1：成功，0：失败）")
    @TableField("STATUS_")
    private String status;

    @ApiModelProperty("执行信息（方法返回值或错误信息）")
    @TableField("MESSAGE_")
    private String message;
}
