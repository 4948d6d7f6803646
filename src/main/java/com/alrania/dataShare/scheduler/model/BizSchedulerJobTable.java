/*
 * Maps one row of BIZ_SCHEDULER_JOB_TABLE, a link between a scheduled job and a data resource
 * table, stored as the pair jobId and tableId under its own generated id. The class places no
 * uniqueness rule on that pair, so one job can be linked to several tables through several rows.
 */
package com.alrania.dataShare.scheduler.model;

import com.alrania.base.entity.BaseModel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * <p>
 * 调度任务 - 资源项的调度配置表
 * </p>
 */
@ApiModel(value = "BizSchedulerJobTable对象", description = "调度任务 - 资源项的调度配置表")
@TableName("BIZ_SCHEDULER_JOB_TABLE")
public class BizSchedulerJobTable extends BaseModel<BizSchedulerJobTable> {

    private static final long serialVersionUID=1L;

    /**
     * 主键_ID
     */
    @ApiModelProperty(value = "主键_ID")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 数据资源表_ID（数据表）
     */
    @ApiModelProperty(value = "数据资源表_ID（数据表）")
    @TableField("TABLE_ID_")
    private String tableId;

    /**
     * 定时作业_ID
     */
    @ApiModelProperty(value = "定时作业_ID")
    @TableField("JOB_ID_")
    private String jobId;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Supplies id as this record's primary key value to the inherited model, so key-based
     * operations on this object have nothing to target while id is null.
     */
    protected Serializable pkVal() {
        return this.id;
    }

    @Override
    public String toString() {
        // Values are printed unquoted, so a null field and the text "null" look the same in the
        // output.
        return "BizSchedulerJobTable{" +
                "id=" + id +
                ", tableId=" + tableId +
                ", jobId=" + jobId +
                "}";
    }
}
