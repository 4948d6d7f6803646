/*
 * Wraps the returned-field descriptions shown in an API document. viewApiDocument fills params
 * from the API's stored JSON array, binding each element's name, type and desc keys to a Param.
 */
package com.alrania.dataShare.dataApi.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * 接口文档的返回数据参数集合，由接口保存的返回参数说明（JSON数组）得来。
 */
@Data
@ApiModel(value = "RespParamVo对象", description = "返回数据参数集合")
public class RespParamVo {

    @ApiModelProperty(value = "返回参数列表")
    private List<Param> params;

    @Data
    @ApiModel(value = "RespParamVo.Param对象", description = "返回参数")
    public static class Param {
        @ApiModelProperty(value = "参数名称")
        private String name;

        @ApiModelProperty(value = "参数类型")
        private String type;

        @ApiModelProperty(value = "参数说明")
        private String desc;
    }
}
