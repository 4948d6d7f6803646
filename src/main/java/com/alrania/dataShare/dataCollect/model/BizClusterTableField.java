/*
 * Maps one BIZ_CLUSTER_TABLE_FIELD row: a column of a collected table, linked by tableId. It holds
 * the column's name, code, type, length and scale, its key, required, encrypt and
 * management-or-business flags, a default value, whether the column has been built, and its sort
 * number. Equality ignores the fields inherited from AutoOrgFillModel.
 */
package com.alrania.dataShare.dataCollect.model;

import com.alrania.base.entity.AutoOrgFillModel;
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
 * 集群表字段信息
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizClusterTableField对象", description = "集群表字段信息")
@TableName("BIZ_CLUSTER_TABLE_FIELD")
public class BizClusterTableField extends AutoOrgFillModel<BizClusterTableField> {

    private static final long serialVersionUID = 1L;

    /**
     * 物理表的主键字段名
     */
    public static final String PK_NAME = "ID_";

    /**
     * The metadata row's own key column is also named ID_, the same name that PK_NAME gives for
     * the key column of the physical table built from these fields.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("表ID")
    @TableField("TABLE_ID_")
    private String tableId;

    @ApiModelProperty("字段名")
    @TableField("FIELD_NAME_")
    private String fieldName;

    @ApiModelProperty("字段名称")
    @TableField("NAME_")
    private String name;

    @ApiModelProperty("字段编码")
    @TableField("CODE_")
    private String code;

    @ApiModelProperty("字段描述")
    @TableField("DESC_")
    private String desc;

    @ApiModelProperty("数据类型（varchar、number、date、int、clob、text）")
    @TableField("DATA_TYPE_")
    private String dataType;

    /**
     * attrLength and decimalLen are boxed Integer, so a field may leave either one null.
     */
    @ApiModelProperty("长度")
    @TableField("ATTR_LENGTH_")
    private Integer attrLength;

    @ApiModelProperty("小数位数")
    @TableField("DECIMAL_LEN_")
    private Integer decimalLen;

    @ApiModelProperty("是否主键（0否，1是）")
    @TableField("IS_PK_")
    private String isPk;

    @ApiModelProperty("是否必填（0否，1是）")
    @TableField("IS_REQUIRED_")
    private String isRequired;

    @ApiModelProperty("是否加密（0否，1是）")
    @TableField("IS_ENCRYPT_")
    private String isEncrypt;

    /**
     * fieldType is a string code ("1" or "2"), so code that splits management from business fields
     * has to compare strings.
     */
    @ApiModelProperty("字段类型（1管理字段，2业务字段）")
    @TableField("FIELD_TYPE_")
    private String fieldType;

    @ApiModelProperty("默认值")
    @TableField("DEFAULT_VALUE_")
    private String defaultValue;

    @ApiModelProperty("是否已建字段（0否，1是）")
    @TableField("IS_CREATE_")
    private String isCreate;

    /**
     * Nothing in this class orders by sn; the order depends on the query that reads the fields.
     */
    @ApiModelProperty("排序号")
    @TableField("SN_")
    private Integer sn;

    /**
     * Logical delete: deletes flag the row, selects skip it, and updates leave the flag out when
     * it is null or empty.
     */
    @ApiModelProperty("是否删除（0否，1是）")
    @TableField(value = "IS_DELE_", updateStrategy = FieldStrategy.NOT_EMPTY)
    @TableLogic
    private String isDele;
}
