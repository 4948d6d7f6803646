/*
 * Maps one node of a task version's reasoning layout in BIZ_ALGORITHM_REASON. Nodes form a tree
 * through parentId, are ordered by sn and carry their task and version; children is built in
 * memory and never stored.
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

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 算法推理管理----指标逻辑关系表（逻辑推理编排）
 * 一个任务版本的编排是一棵树：节点引用一个指标，下级为它推出的指标（一推多）或推出它的指标（多推一）。
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_ALGORITHM_REASON")
@ApiModel(value = "BizAlgorithmReason对象", description = "指标逻辑关系表")
public class BizAlgorithmReason extends AutoFillModel<BizAlgorithmReason> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * Filled from the version when a node is saved without it, and overwritten from the version on
     * version saves.
     */
    @ApiModelProperty(value = "任务ID")
    @TableField(value = "TASK_ID_")
    private String taskId;

    @ApiModelProperty(value = "版本ID")
    @TableField(value = "VERSION_ID_")
    @NotBlank(message = "版本ID不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String versionId;

    /**
     * Id of another node in the same version; version copies rewrite it to the copied parent's new
     * id.
     */
    @ApiModelProperty(value = "上级节点ID")
    @TableField(value = "PARENT_ID_")
    private String parentId;

    @ApiModelProperty(value = "指标ID")
    @TableField(value = "INDEX_ID_")
    @NotBlank(message = "指标ID不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String indexId;

    /**
     * 1 and 2 get text labels in the export; other values are written as digits.
     */
    @ApiModelProperty(value = "推理类型（1：一推多 2：多推一）")
    @TableField(value = "TYPE_")
    private Integer type;

    @ApiModelProperty(value = "排序号")
    @TableField(value = "SN_")
    private Integer sn;

    /**
     * exist = false keeps this list out of inserts and selects.
     */
    @ApiModelProperty(value = "下级")
    @TableField(exist = false)
    private List<BizAlgorithmReason> children;
}
