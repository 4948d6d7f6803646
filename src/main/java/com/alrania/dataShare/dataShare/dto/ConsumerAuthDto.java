/*
 * Pairs an authorization id with the consumer's code and name, and Lombok generates the accessors.
 */
package com.alrania.dataShare.dataShare.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ConsumerAuthDto {
    private String authId;
    @ApiModelProperty(value = "第三方调用者_编码【唯一值】" )
    private String consumerCode;
    @ApiModelProperty(value = "第三方调用者_名称" )
    private String consumerName;

}
