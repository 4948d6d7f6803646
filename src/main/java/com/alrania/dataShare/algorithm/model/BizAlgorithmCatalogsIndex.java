/*
 * Maps one indicator row of BIZ_ALGORITHM_CATALOGS_INDEX with its catalog, name, code and validity
 * flag. Name and code are required in both add and update validation groups, while code uniqueness
 * is checked by the manager, not here.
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
 * 算法推理管理-----特征指标管理表（指标目录关系表）
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_ALGORITHM_CATALOGS_INDEX")
@ApiModel(value = "BizAlgorithmCatalogsIndex对象", description = "特征指标管理表")
public class BizAlgorithmCatalogsIndex extends AutoFillModel<BizAlgorithmCatalogsIndex> {

    private static final long serialVersionUID = 1L;

    /**
     * Generated on insert when left null, since the type is ASSIGN_ID.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "所属目录ID")
    @TableField(value = "CATALOG_ID_")
    private String catalogId;

    @ApiModelProperty(value = "指标名称")
    @TableField(value = "NAME_")
    @NotBlank(message = "请填写指标名称！", groups = {AddGroup.class, UpdateGroup.class})
    private String name;

    @ApiModelProperty(value = "指标编码")
    @TableField(value = "CODE_")
    @NotBlank(message = "请填写指标编码！", groups = {AddGroup.class, UpdateGroup.class})
    private String code;

    /**
     * The manager sets 1 on create when null, and updateFlag switches it for many rows at once.
     */
    @ApiModelProperty(value = "有效标志（0：无效 1：有效）")
    @TableField(value = "FLAG_")
    private Integer flag;
}
