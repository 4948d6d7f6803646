/*
 * Maps one indicator dependency in BIZ_ALGORITHM_RELATION: within a task version, the current
 * indicator depends on another indicator. Rows are read per version or per current indicator.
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
 * 算法推理管理----指标依赖关系表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_ALGORITHM_RELATION")
@ApiModel(value = "BizAlgorithmRelation对象", description = "指标依赖关系表")
public class BizAlgorithmRelation extends AutoFillModel<BizAlgorithmRelation> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "版本ID")
    @TableField(value = "VERSION_ID_")
    private String versionId;

    /**
     * Query key for lookups by indicator across all versions.
     */
    @ApiModelProperty(value = "当前指标ID（py字段）")
    @TableField(value = "CURRENT_INDEX_ID_")
    private String currentIndexId;

    /**
     * The indicator that currentIndexId depends on; the relation manager does not query on it.
     */
    @ApiModelProperty(value = "依赖的指标ID")
    @TableField(value = "DEPEND_INDEX_ID_")
    private String dependIndexId;
}
