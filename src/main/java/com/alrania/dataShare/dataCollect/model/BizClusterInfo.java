/*
 * Maps one BIZ_CLUSTER_INFO row describing a data aggregator: its company and system, the prefix
 * for its table names, and whether an exchange database is kept for it. Because of callSuper =
 * false, equals and hashCode compare only the fields declared here and ignore those inherited from
 * AutoFillModel.
 */
package com.alrania.dataShare.dataCollect.model;

import com.alrania.base.entity.AutoFillModel;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 数据汇聚方信息
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizClusterInfo对象", description = "数据汇聚方信息")
@TableName("BIZ_CLUSTER_INFO")
public class BizClusterInfo extends AutoFillModel<BizClusterInfo> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("汇聚方名称")
    @TableField("NAME_")
    private String name;

    @ApiModelProperty("单位名称")
    @TableField("COMPANY_NAME_")
    private String companyName;

    @ApiModelProperty("系统名称")
    @TableField("SYS_NAME_")
    private String sysName;

    @ApiModelProperty("系统编码")
    @TableField("SYS_CODE_")
    private String sysCode;

    @ApiModelProperty("表名前缀")
    @TableField("SYS_TABLE_CODE_")
    private String sysTableCode;

    /**
     * Flags are held as the strings "0"/"1", not booleans, so any comparison must use the string
     * form.
     */
    @ApiModelProperty("是否维护交换数据库（0否，1是）")
    @TableField("IS_DATABASE_")
    private String isDatabase;

    @ApiModelProperty("是否删除（0否，1是）")
    @TableField(value = "IS_DELE_", updateStrategy = FieldStrategy.NOT_EMPTY)
    @TableLogic
    private String isDele;
}
