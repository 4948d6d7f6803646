/*
 * Maps one reasoning task in BIZ_ALGORITHM_TASKINFO with its name, unique code and deployment
 * record. The manager enforces code uniqueness, starts new tasks at status "0" and on deployment
 * sets status "1" together with the deployed version and workflow name.
 */
package com.alrania.dataShare.algorithm.model;

import com.alrania.base.entity.AutoFillModel;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 算法推理管理----任务配置表（算法推理信息）
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_ALGORITHM_TASKINFO")
@ApiModel(value = "BizAlgorithmTaskinfo对象", description = "算法推理任务配置表")
public class BizAlgorithmTaskinfo extends AutoFillModel<BizAlgorithmTaskinfo> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "任务名称")
    @TableField(value = "NAME_")
    @NotBlank(message = "请填写任务名称！", groups = {AddGroup.class, UpdateGroup.class})
    private String name;

    @ApiModelProperty(value = "任务编码")
    @TableField(value = "CODE_")
    @NotBlank(message = "请填写任务编码！", groups = {AddGroup.class, UpdateGroup.class})
    private String code;

    /**
     * Kept as a string, so comparisons must use "0" and "1" rather than numbers.
     */
    @ApiModelProperty(value = "发布状态（0：未发布 1：已发布）")
    @TableField(value = "DEPLOYED_STATUS_")
    private String deployedStatus;

    /**
     * Set by deploy after checking that the version belongs to this task.
     */
    @ApiModelProperty(value = "最新发布的版本ID")
    @TableField(value = "LATEST_VERSION_ID_")
    private String latestVersionId;

    /**
     * Stored as passed to deploy; no format is checked.
     */
    @ApiModelProperty(value = "DS任务工作流名称")
    @TableField(value = "ROUTINE_NAME_")
    private String routineName;
}
