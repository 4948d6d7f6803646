/*
 * Metadata for one column of a share table. It holds the display name and code, the physical
 * column name, the type with its length and scale, a default value, and "1"/"0" flags for primary
 * key, encryption and whether the column has been created. It also carries the owning resource's
 * name and code, plus a sort number.
 */
package com.alrania.dataShare.dataShare.model;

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
 * <pre>
 * 描述：共享数据信息表字段实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_SHARE_TABLE_FIELD")
@ApiModel(value = "BizShareTableField对象", description = "数据共享管理--共享资源表字段")
public class BizShareTableField extends AutoFillModel<BizShareTableField> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "共享资源表ID")
    @TableField("TABLE_ID_")
    private String tableId;

    @ApiModelProperty(value = "字段名称")
    @TableField("NAME_")
    private String name;

    @ApiModelProperty(value = "字段编码")
    @TableField("CODE_")
    private String code;

    /**
     * Example: code "age" gives physical name "F_age", following the rule stated in the
     * annotation.
     */
    @ApiModelProperty(value = "物理字段名（F_+字段编码）")
    @TableField("FIELD_CODE_")
    private String fieldCode;

    @ApiModelProperty(value = "字段描述")
    @TableField("DESC_")
    private String desc;

    /**
     * Example: a number column with length 10 and scale 2 sets dataType "number", attrLength 10
     * and decimalLen 2.
     */
    @ApiModelProperty(value = "数据类型（varchar、date、number、int、clob、text）")
    @TableField("DATA_TYPE_")
    private String dataType;

    /**
     * Together with decimalLen this sizes the column; both are nullable Integers, for types that
     * take no length.
     */
    @ApiModelProperty(value = "长度")
    @TableField("ATTR_LENGTH_")
    private Integer attrLength;

    @ApiModelProperty(value = "小数位数")
    @TableField("DECIMAL_LEN_")
    private Integer decimalLen;

    @ApiModelProperty(value = "默认值")
    @TableField("DEFAULT_VALUE_")
    private String defaultValue;

    @ApiModelProperty(value = "是否主键（1是，0否）")
    @TableField("IS_PK_")
    private String isPk;

    @ApiModelProperty(value = "是否加密（1是，0否）")
    @TableField("IS_ENCRYPT_")
    private String isEncrypt;

    @ApiModelProperty(value = "字段类别（1管理字段，2业务字段）")
    @TableField("FIELD_TYPE_")
    private String fieldType;

    /**
     * "0" means the field is defined here but not yet present in the physical table.
     */
    @ApiModelProperty(value = "是否已在物理表中创建（1是，0否）")
    @TableField("IS_CREATE_")
    private String isCreate;

    /**
     * Holds this column's SQL text.
     */
    @ApiModelProperty(value = "字段SQL")
    @TableField("FL_SQL_")
    private String flSql;

    /**
     * Repeats the owning resource's name and code on each field row.
     */
    @ApiModelProperty(value = "共享资源名称")
    @TableField("RESOURCE_NAME_")
    private String resourceName;

    @ApiModelProperty(value = "共享资源编码")
    @TableField("RESOURCE_CODE_")
    private String resourceCode;

    @ApiModelProperty(value = "排序")
    @TableField("SN_")
    private Integer sn;

    @ApiModelProperty(value = "删除标记（1已删除，0未删除）")
    @TableField("IS_DELE_")
    private String isDele;
}
