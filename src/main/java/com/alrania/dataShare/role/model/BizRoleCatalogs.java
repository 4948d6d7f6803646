/*
 * Maps one row of BIZ_ROLE_CATALOGS, which grants a data catalog to a role and records the layer
 * the catalog sits in. BizRoleCatalogsManagerImpl reads these rows for role-based catalog lookups.
 */
package com.alrania.dataShare.role.model;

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
 * <pre>
 * 描述：角色数据目录授权实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizRoleCatalogs对象", description = "角色数据目录授权")
@TableName("BIZ_ROLE_CATALOGS")
public class BizRoleCatalogs extends AutoFillModel<BizRoleCatalogs> {

    private static final long serialVersionUID = 1L;

    /**
     * MyBatis-Plus assigns this ID on insert when it is empty.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * The role ID and catalog ID must be non-blank only when validation runs with the add or
     * update group; dataType has no such check.
     */
    @ApiModelProperty(value = "角色ID")
    @TableField(value = "ROLE_ID_")
    @NotBlank(message = "角色ID不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String roleId;

    @ApiModelProperty(value = "目录ID")
    @TableField(value = "CATALOG_ID_")
    @NotBlank(message = "目录ID不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String catalogId;

    @ApiModelProperty(value = "数据类型（目录所在的层）")
    @TableField(value = "DATA_TYPE_")
    private String dataType;
}
