/*
 * Holds one Java-job configuration row of table BIZ_SCHEDULER_JAVA_TASK, tying a scheduler job
 * (its id and name) to the code it runs: a run type plus a jar file name and path. MyBatis-Plus
 * maps each field to its column through @TableField, and @TableId with ASSIGN_ID lets the
 * framework generate the key on insert when id is left empty. The Swagger annotations only
 * describe the fields for API documentation. State lives in the plain getters and setters, which
 * do no checking, so any string, including null, is stored as given.
 */
package com.alrania.dataShare.scheduler.model;

import com.alrania.base.entity.BaseModel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * 定时任务  --- Java作业 配置表
 * </p>
 */
@ApiModel(value = "BizSchedulerJavaTask对象", description = "定时任务  --- Java作业 配置表")
@TableName("BIZ_SCHEDULER_JAVA_TASK")
public class BizSchedulerJavaTask extends BaseModel<BizSchedulerJavaTask> {

    /**
     * Serial version id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID=1L;

    /**
     * 主键_ID
     */
    @ApiModelProperty(value = "主键_ID")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 调度作业_ID
     */
    @ApiModelProperty(value = "调度作业ID")
    @TableField("JOB_ID_")
    private String jobId;

    /**
     * 调度作业名称
     */
    @ApiModelProperty(value = "调度作业名称")
    @TableField("JOB_NAME_")
    private String jobName;

    /**
     * 执行类型（local：项目内方法，jar：项目外jar）
     */
    @ApiModelProperty(value = "执行类型（local：项目内方法，jar：项目外jar）")
    @TableField("JAR_TYPE_")
    private String jarType;

    /**
     * jar文件名称
     */
    @ApiModelProperty(value = "jar文件名称")
    @TableField("JAR_NAME_")
    private String jarName;

    /**
     * jar文件路径
     */
    @ApiModelProperty(value = "jar文件路径")
    @TableField("JAR_PATH_")
    private String jarPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }
    public String getJarType() {
        return jarType;
    }

    public void setJarType(String jarType) {
        this.jarType = jarType;
    }
    public String getJarName() {
        return jarName;
    }

    public void setJarName(String jarName) {
        this.jarName = jarName;
    }
    public String getJarPath() {
        return jarPath;
    }

    public void setJarPath(String jarPath) {
        this.jarPath = jarPath;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and an empty
        // one as ''; for example jobId j1 with everything else null gives
        // BizSchedulerJavaTask{id='null', jobId='j1', ...}.
        return "BizSchedulerJavaTask{" +
            "id='" + id + '\'' +
            ", jobId='" + jobId + '\'' +
            ", jobName='" + jobName + '\'' +
            ", jarType='" + jarType + '\'' +
            ", jarName='" + jarName + '\'' +
            ", jarPath='" + jarPath + '\'' +
            '}';
    }
}
