/*
 * Maps one row of the version table for indicator tasks: a string key, the owning task and a
 * version number, on top of what AutoFillModel supplies.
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
 * 算法推理管理----指标任务版本表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_ALGORITHM_VERSION")
@ApiModel(value = "BizAlgorithmVersion对象", description = "指标任务版本表")
public class BizAlgorithmVersion extends AutoFillModel<BizAlgorithmVersion> {

    private static final long serialVersionUID = 1L;

    /**
     * Left null on insert, MyBatis-Plus assigns the key itself (ASSIGN_ID), so new versions need
     * no key from the caller.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * Required in both the add and update validation groups, so a blank task ID fails validation
     * before any save.
     */
    @ApiModelProperty(value = "任务ID")
    @TableField(value = "TASK_ID")
    @NotBlank(message = "任务ID不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String taskId;

    /**
     * Nothing in this class assigns or checks the per-task sequence that the label describes.
     */
    @ApiModelProperty(value = "版本号（任务内从1递增）")
    @TableField(value = "VERSION_CODE_")
    private Integer versionCode;
}
