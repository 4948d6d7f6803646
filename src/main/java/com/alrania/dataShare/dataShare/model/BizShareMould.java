/*
 * Maps one row of the BIZ_SHARE_MOULD table to a MyBatis-Plus entity describing a shared data
 * resource. Each annotated field is bound to a column through @TableField, and Lombok @Data
 * generates the accessors. Because of @EqualsAndHashCode(callSuper = false), two objects that
 * differ only in fields inherited from AutoFillModel still compare equal. The three provision-mode
 * flags are stored as "0"/"1" strings, while the publish state is an Integer. isDele carries
 * @TableLogic, so MyBatis-Plus deletes become updates of that flag, and its generated queries skip
 * rows marked deleted.
 */
package com.alrania.dataShare.dataShare.model;

import com.alrania.base.entity.AutoFillModel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * <pre>
 * 描述：BizShareMould对象 数据资源--共享资源信息
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizShareMould对象", description = "数据资源--共享资源信息")
@TableName("BIZ_SHARE_MOULD")
public class BizShareMould extends AutoFillModel<BizShareMould> {
    /**
     * Fixed serialization version: changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primary key column ID_: with ASSIGN_ID, MyBatis-Plus fills a generated id on insert when
     * this field is null, so callers need not set it.
     */
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 目录ID
     */
    @ApiModelProperty(value = "目录ID")
    @TableField("CATALOG_ID_")
    private String catalogId;

    /**
     * 资源名称
     */
    @ApiModelProperty(value = "资源名称")
    @TableField("NAME_")
    private String name;

    /**
     * 资源编码
     */
    @ApiModelProperty(value = "资源编码")
    @TableField("CODE_")
    private String code;

    /**
     * 定义描述
     */
    @ApiModelProperty(value = "定义描述")
    @TableField("DESCRIPTION_")
    private String description;

    /**
     * 资源级别（低，中，较高，高）
     */
    @ApiModelProperty(value = "资源级别（低，中，较高，高）")
    @TableField("LEVEL_")
    private String level;

    /**
     * 资源更新周期（仅一次，实时，每天，每周，每月，每季度，每年）
     */
    @ApiModelProperty(value = "资源更新周期（仅一次，实时，每天，每周，每月，每季度，每年）")
    @TableField("UPDATE_RATE_")
    private String updateRate;

    /**
     * 是否开启数据库提供方式（0：否，1：是）
     */
    @ApiModelProperty(value = "是否开启数据库提供方式（0：否，1：是）")
    @TableField("IS_DATABASE_")
    private String isDatabase;

    /**
     * 是否开启API提供方式（0：否，1：是）
     */
    @ApiModelProperty(value = "是否开启API提供方式（0：否，1：是）")
    @TableField("IS_API_")
    private String isApi;

    /**
     * 是否开启离线文件提供方式（0：否，1：是）
     */
    @ApiModelProperty(value = "是否开启离线文件提供方式（0：否，1：是）")
    @TableField("IS_FILE_")
    private String isFile;

    /**
     * 发布状态（0：未发布，1：已发布）
     */
    @ApiModelProperty(value = "发布状态（0：未发布，1：已发布）")
    @TableField("DEPLOYED_")
    private Integer deployed;

    /**
     * 发布日期
     */
    @ApiModelProperty(value = "发布日期")
    @TableField("DEPLOYED_TIME_")
    private LocalDateTime deployedTime;

    /**
     * 排序
     */
    @ApiModelProperty(value = "排序")
    @TableField("SN_")
    private Integer sn;

    /**
     * 删除标记（1已删除，0未删除）
     */
    @ApiModelProperty(value = "删除标记（1已删除，0未删除）")
    @TableField("IS_DELE_")//指定表字段
    @TableLogic//逻辑删除
    private String isDele;

}
