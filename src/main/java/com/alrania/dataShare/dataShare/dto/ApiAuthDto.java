/*
 * Flattens an API authorization into one record holding the auth id, the shared resource the API
 * belongs to, and the API's name, address and method. Lombok @Data supplies the accessors, equals
 * and hashCode.
 */
package com.alrania.dataShare.dataShare.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import org.springframework.web.bind.annotation.RequestMethod;

@Data
public class ApiAuthDto {
    private String authId;
    @ApiModelProperty(value = "共享数据资源ID" )
    private String tableId;
    @ApiModelProperty(value = "共享数据资源名称" )
    private String tableName;
    @ApiModelProperty(value = "共享数据资源编码" )
    private String tableCode;
    @ApiModelProperty(value = "共享数据资源描述" )
    private String TableDescription;
    @ApiModelProperty(value = "接口名称" )
    private String apiName;
    @ApiModelProperty(value = "接口地址" )
    private String apiUrl;
    @ApiModelProperty(value = "请求方式（POST、GET、DELETE、PUT）" )
    private RequestMethod apiMode;
}
