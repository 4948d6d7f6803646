/*
 * Holds the fields of BizClusterInfo and BizClusterInfoMode side by side in one bean, with a
 * single id, since the mode row shares the aggregator's key. It has no table mapping, so it is
 * never persisted directly.
 */
package com.alrania.dataShare.dataCollect.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * <p>
 * 数据汇聚方信息（汇聚方与其数据提供方式参数）
 * </p>
 */
@Data
@ApiModel(value = "BizClusterInfoVo对象", description = "数据汇聚方信息")
public class BizClusterInfoVo {

    @ApiModelProperty("主键")
    private String id;

    @ApiModelProperty("汇聚方名称")
    private String name;

    @ApiModelProperty("单位名称")
    private String companyName;

    @ApiModelProperty("系统名称")
    private String sysName;

    @ApiModelProperty("系统编码")
    private String sysCode;

    @ApiModelProperty("表名前缀")
    private String sysTableCode;

    @ApiModelProperty("是否维护交换数据库（0否，1是）")
    private String isDatabase;

    /**
     * From databaseAlias on, the properties mirror BizClusterInfoMode; those above mirror
     * BizClusterInfo.
     */
    @ApiModelProperty("交换数据源别名")
    private String databaseAlias;

    @ApiModelProperty("分配数据库实例的名称")
    private String databaseName;

    @ApiModelProperty("数据库类型")
    private String databaseType;

    @ApiModelProperty("分配数据库用户")
    private String databaseUser;

    @ApiModelProperty("分配数据库密码")
    private String databasePwd;

    @ApiModelProperty("分配数据库地址")
    private String databaseUrl;

    @ApiModelProperty("分配数据库AK")
    private String ak;
}
