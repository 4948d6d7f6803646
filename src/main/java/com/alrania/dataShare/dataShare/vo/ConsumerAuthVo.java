/*
 * Carries one grant linking a consumer to a shared resource, as a row of the paged lists by
 * consumer or by resource. Lombok's @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package com.alrania.dataShare.dataShare.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 需求方与共享资源的一条授权（按需求方或按资源分页查询的行）。
 */
@Data
@ApiModel(value = "ConsumerAuthVo对象", description = "需求方授权信息")
public class ConsumerAuthVo {

    @ApiModelProperty(value = "授权ID")
    private String authId;

    @ApiModelProperty(value = "需求方ID")
    private String memberId;

    @ApiModelProperty(value = "第三方调用者_编码")
    private String consumerCode;

    @ApiModelProperty(value = "第三方调用者_名称")
    private String consumerName;

    @ApiModelProperty(value = "共享数据资源ID")
    private String tableId;

    @ApiModelProperty(value = "共享数据资源名称")
    private String tableName;

    @ApiModelProperty(value = "资源ID")
    private String resourceId;

    @ApiModelProperty(value = "资源名称（表、接口或文件的名称）")
    private String resourceName;

    /**
     * The property text lists the expected values as table, api or file, but this class does not
     * check them.
     */
    @ApiModelProperty(value = "资源类型（table表、api接口、file文件）")
    private String resourceType;

    @ApiModelProperty(value = "授权时间")
    private LocalDateTime createTime;
}
