package com.alrania.dataShare.dataShare.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 授权数据集表
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class TableAuthDto {
    /**
     * 共享数据授权ID
     */
    private String authId;

    /**
     * 共享数据ID
     */
    @ApiModelProperty(value = "共享数据资源ID")
    private String tableId;

    /**
     * 资源名称
     */
    @ApiModelProperty(value = "共享数据资源名称")
    private String tableName;

    /**
     * 资源编码
     */
    @ApiModelProperty(value = "共享数据资源编码")
    private String tableCode;
    /**
     * 资源描述
     */
    @ApiModelProperty(value = "共享数据资源描述")
    private String TableDescription;


}
