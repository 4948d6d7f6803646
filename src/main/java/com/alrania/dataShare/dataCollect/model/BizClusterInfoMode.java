/*
 * Maps one BIZ_CLUSTER_INFO_MODE row holding, for an aggregator, the exchange data source alias
 * and the database instance, type, account, address and AK assigned to it. Because of callSuper =
 * false, equality ignores the fields inherited from AutoFillModel.
 */
package com.alrania.dataShare.dataCollect.model;

import com.alrania.base.entity.AutoFillModel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 数据提供方式参数配置表（主键与汇聚方ID相同）
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizClusterInfoMode对象", description = "数据提供方式参数配置表（主键与汇聚方ID相同）")
@TableName("BIZ_CLUSTER_INFO_MODE")
public class BizClusterInfoMode extends AutoFillModel<BizClusterInfoMode> {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID generates a key only when id is null, so a caller that keeps this key equal to the
     * aggregator's id must set it before inserting, or a fresh key will be generated.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("单位名称")
    @TableField("COMPANY_NAME_")
    private String companyName;

    @ApiModelProperty("系统名称")
    @TableField("SYS_NAME_")
    private String sysName;

    @ApiModelProperty("系统编码")
    @TableField("SYS_CODE_")
    private String sysCode;

    @ApiModelProperty("交换数据源别名")
    @TableField("DATABASE_ALIAS_")
    private String databaseAlias;

    @ApiModelProperty("分配数据库实例的名称")
    @TableField("DATABASE_NAME_")
    private String databaseName;

    @ApiModelProperty("数据库类型")
    @TableField("DATABASE_TYPE_")
    private String databaseType;

    @ApiModelProperty("分配数据库用户")
    @TableField("DATABASE_USER_")
    private String databaseUser;

    @ApiModelProperty("分配数据库密码")
    @TableField("DATABASE_PWD_")
    private String databasePwd;

    @ApiModelProperty("分配数据库地址")
    @TableField("DATABASE_URL_")
    private String databaseUrl;

    @ApiModelProperty("分配数据库AK")
    @TableField("AK_")
    private String ak;
}
