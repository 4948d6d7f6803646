/*
 * Holds an authorization id together with the shared resource and the file granted under it,
 * giving the file's name and description. Lombok generates the accessors, equals and hashCode.
 */
package com.alrania.dataShare.dataShare.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FilesAuthDto {
    private String authId;
    @ApiModelProperty(value = "共享数据资源ID" )
    private String tableId;
    @ApiModelProperty(value = "共享数据资源名称" )
    private String tableName;
    @ApiModelProperty(value = "共享数据资源编码" )
    private String tableCode;
    @ApiModelProperty(value = "共享数据资源描述" )
    private String TableDescription;
    @ApiModelProperty(value = "共享资源数据文件名称" )
    private String fileName;
    @ApiModelProperty(value = "共享资源数据文件共享描述" )
    private String fileContent;

}
