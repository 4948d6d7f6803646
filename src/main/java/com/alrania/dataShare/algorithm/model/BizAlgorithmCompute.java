/*
 * Maps one row of BIZ_ALGORITHM_COMPUTE holding an intermediate result for one indicator within
 * one task version; the result is kept as a string and rows are read per version.
 */
package com.alrania.dataShare.algorithm.model;

import com.alrania.base.entity.AutoFillModel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 算法推理管理----中间结果计算表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_ALGORITHM_COMPUTE")
@ApiModel(value = "BizAlgorithmCompute对象", description = "中间结果计算表")
public class BizAlgorithmCompute extends AutoFillModel<BizAlgorithmCompute> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * Links the row to a task version; the compute manager queries on this column alone.
     */
    @ApiModelProperty(value = "版本ID")
    @TableField(value = "VERSION_ID_")
    private String versionId;

    @ApiModelProperty(value = "指标ID")
    @TableField(value = "INDEX_ID_")
    private String indexId;

    /**
     * Free text; no format is imposed here.
     */
    @ApiModelProperty(value = "计算结果")
    @TableField(value = "RESULT_")
    private String result;
}
