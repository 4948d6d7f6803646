/*
 * Maps one row of BIZ_ALGORITHM_RESULT_ITEM, pairing an indicator and one of its values with a
 * result. Only the indicator id is required in add and update validation; value and result may be
 * blank and are stored as strings.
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
 * 算法推理管理----指标值结果关联配置（依赖关系中间结果表）
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_ALGORITHM_RESULT_ITEM")
@ApiModel(value = "BizAlgorithmResultItem对象", description = "指标值结果关联配置")
public class BizAlgorithmResultItem extends AutoFillModel<BizAlgorithmResultItem> {

    private static final long serialVersionUID = 1L;

    /**
     * Generated on insert when left null, as the type is ASSIGN_ID.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "指标ID")
    @TableField(value = "INDEX_ID_")
    @NotBlank(message = "指标ID不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String indexId;

    @ApiModelProperty(value = "指标值")
    @TableField(value = "INDEX_VALUE_")
    private String indexValue;

    /**
     * Free text paired with indexValue; no format is enforced here.
     */
    @ApiModelProperty(value = "结果")
    @TableField(value = "RESULT_")
    private String result;
}
