/*
 * Request bean naming an exchange data source by its alias and a database user, so the code can
 * check whether that user exists on that source.
 */
package com.alrania.dataShare.dataCollect.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * <p>
 * 验证交换数据源中的数据库用户
 * </p>
 */
@Data
@ApiModel(value = "checkUserExistsVo对象", description = "验证创建的用户是否存在")
public class checkUserExistsVo {

    @ApiModelProperty("交换数据源别名")
    private String dbAlias;

    @ApiModelProperty("数据库用户")
    private String user;
}
