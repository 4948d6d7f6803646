/*
 * Carries one task version that uses a given indicator: the task's identifying fields, the
 * version, and the reason nodes that cite the indicator together with their subordinate nodes.
 */
package com.alrania.dataShare.algorithm.vo;

import com.alrania.dataShare.algorithm.model.BizAlgorithmReason;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * 使用了某个指标的任务版本，以及引用该指标的逻辑关系节点和它们的下级
 *
 */
@Data
@ApiModel(value = "TaskReasonVo对象", description = "使用指标的任务和指标逻辑关系")
public class TaskReasonVo {

    @ApiModelProperty("任务ID")
    private String taskId;

    @ApiModelProperty("任务名称")
    private String taskName;

    @ApiModelProperty("任务编码")
    private String taskCode;

    @ApiModelProperty("版本ID")
    private String versionId;

    @ApiModelProperty("版本号")
    private Integer versionCode;

    @ApiModelProperty("引用该指标的逻辑关系节点（含下级）")
    private List<BizAlgorithmReason> reasonList;
}
