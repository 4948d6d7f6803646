/*
 * Returns one role-to-catalog grant to callers, as built by BizRoleCatalogsManagerImpl, without
 * the grant row's own ID.
 */
package com.alrania.dataShare.role.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * A catalog granted to a role.
 */
@Data
@ApiModel(value = "CatalogsVo对象", description = "授权的数据目录")
public class CatalogsVo {

    @ApiModelProperty(value = "目录ID")
    private String catalogId;

    @ApiModelProperty(value = "角色ID")
    private String roleId;

    @ApiModelProperty(value = "数据类型")
    private String dataType;
}
