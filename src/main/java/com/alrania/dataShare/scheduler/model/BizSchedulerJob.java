/*
 * Maps one row of BIZ_SCHEDULER_JOB through MyBatis-Plus: a scheduled job's name, cron expression,
 * target class and method, and its scheduling status. Only the six fields with a column name are
 * read and written. The fields marked exist = false are ignored by MyBatis-Plus and only carry the
 * job's Java-task settings and its bound tables for callers that fill them. Lombok @Data generates
 * the accessors, and callSuper = false keeps the AutoFillModel fields out of equals and hashCode.
 */
package com.alrania.dataShare.scheduler.model;

import com.alrania.base.entity.AutoFillModel;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTable;
import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTable;
import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;
import com.alrania.dataShare.dataShare.model.BizShareTable;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <pre>
 * 描述：定时任务作业配置信息（按cron表达式调度，执行Java作业的类方法）
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizSchedulerJob对象", description = "定时任务作业--定时任务作业配置信息")
@TableName("BIZ_SCHEDULER_JOB")
public class BizSchedulerJob extends AutoFillModel<BizSchedulerJob> {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID lets MyBatis-Plus generate this string key on insert when it is not set.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("作业名称")
    @TableField("NAME_")
    private String name;

    /**
     * Six space-separated fields, starting with seconds, unlike the five-field Unix cron form.
     */
    @ApiModelProperty("cron表达式（秒 分 时 日 月 周）")
    @TableField("CRON_EXPRESSION_")
    private String cronExpression;

    @ApiModelProperty("执行类（local：项目内的类，jar：上传jar中的类）")
    @TableField("CLASS_NAME_")
    private String className;

    /**
     * May be empty, in which case run is the method invoked, per the property text.
     */
    @ApiModelProperty("执行方法（无参数，为空时执行run）")
    @TableField("METHOD_NAME_")
    private String methodName;

    /**
     * Stored as a string code ("0", "1", "2"), so comparisons must use strings, not numbers.
     */
    @ApiModelProperty("状态（0：未加入调度，1：运行中，2：已停止）")
    @TableField("STATUS_")
    private String status;

    @ApiModelProperty("Java作业配置")
    @TableField(exist = false)
    private BizSchedulerJavaTask javaTask;

    /**
     * Generic binding rows; the four typed lists below hold the bound tables of each store kind.
     */
    @ApiModelProperty("绑定的资源表")
    @TableField(exist = false)
    private List<BizSchedulerJobTable> jobTables;

    @ApiModelProperty("绑定的ODS表")
    @TableField(exist = false)
    private List<BizOdsTable> odsTables;

    @ApiModelProperty("绑定的DW表")
    @TableField(exist = false)
    private List<BizDwdCatalogsTable> dwTables;

    @ApiModelProperty("绑定的APP表")
    @TableField(exist = false)
    private List<BizAppCatalogsTable> appTables;

    @ApiModelProperty("绑定的共享表")
    @TableField(exist = false)
    private List<BizShareTable> shareTables;
}
