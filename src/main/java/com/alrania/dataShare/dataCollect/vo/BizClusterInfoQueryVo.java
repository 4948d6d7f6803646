/*
 * Pairs one BizClusterInfo record with its BizClusterInfoMode configuration in a single object,
 * with plain getters and setters for each. Swagger annotations document both parts for the API.
 */
package com.alrania.dataShare.dataCollect.vo;

import com.alrania.dataShare.dataCollect.model.BizClusterInfo;
import com.alrania.dataShare.dataCollect.model.BizClusterInfoMode;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * 数据提供方信息
 * </p>
 *
 */
@ApiModel(value = "BizClusterInfoMode对象", description = "数据提供方信息")
public class BizClusterInfoQueryVo {

    /**
     * The field has package access, so classes in this package can also assign it without the
     * setter.
     */
    @ApiModelProperty("数据汇聚方信息")
    BizClusterInfo info;

    @ApiModelProperty("数据提供方式参数配置表")
    BizClusterInfoMode mode;

    public BizClusterInfo getInfo() {
        return info;
    }

    public void setInfo(BizClusterInfo info) {
        this.info = info;
    }

    public BizClusterInfoMode getMode() {
        return mode;
    }

    public void setMode(BizClusterInfoMode mode) {
        this.mode = mode;
    }
}
