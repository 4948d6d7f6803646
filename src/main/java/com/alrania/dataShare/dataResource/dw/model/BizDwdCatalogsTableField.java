/*
 * Describes one column of a DW table as a BIZ_DWD_CATALOGS_TABLE_FIELD row. It links to its table
 * by tableId and repeats the table's name and code in mouldName and mouldCode. Flags such as isPk,
 * isRequired, isEncrypt and isCreate are kept as the strings "0" and "1". The Excel import rows
 * build instances of this class through their parse methods.
 */
package com.alrania.dataShare.dataResource.dw.model;

import com.alrania.base.entity.AutoOrgFillModel;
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
 * 描述：DW数据项字段 实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizDwdCatalogsTableField对象", description = "数据资源--DW字段信息")
@TableName("BIZ_DWD_CATALOGS_TABLE_FIELD")
public class BizDwdCatalogsTableField extends AutoOrgFillModel<BizDwdCatalogsTableField> {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID has MyBatis-Plus generate the key on insert when it is left null, and the import
     * rows do leave it null.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("所属表ID")
    @TableField("TABLE_ID_")
    private String tableId;

    @ApiModelProperty("字段编码（实体表列名）")
    @TableField("FIELD_CODE_")
    private String fieldCode;

    /**
     * The two import paths differ here: dynamic-table rows always set "2", while physical-table
     * rows copy whatever the sheet holds.
     */
    @ApiModelProperty("字段类别（1管理字段 2业务字段）")
    @TableField("FIELD_TYPE_")
    private String fieldType;

    @ApiModelProperty("字段名称")
    @TableField("NAME_")
    private String name;

    @ApiModelProperty("字段编码")
    @TableField("CODE_")
    private String code;

    @ApiModelProperty("字段描述（列注释）")
    @TableField("DESC_")
    private String desc;

    @ApiModelProperty("数据类型（varchar/number/date/int/clob/text/string）")
    @TableField("DATA_TYPE_")
    private String dataType;

    @ApiModelProperty("长度")
    @TableField("ATTR_LENGTH_")
    private Integer attrLength;

    @ApiModelProperty("小数位数")
    @TableField("DECIMAL_LEN_")
    private Integer decimalLen;

    @ApiModelProperty("添加字段SQL")
    @TableField("FL_SQL_")
    private String flSql;

    @ApiModelProperty("所属表名称")
    @TableField("MOULD_NAME_")
    private String mouldName;

    @ApiModelProperty("所属表编码")
    @TableField("MOULD_CODE_")
    private String mouldCode;

    /**
     * Unlike the catalogue entity, this field carries no TableLogic annotation. Dynamic-table
     * import rows set it to "0", while physical-table import rows leave it null.
     */
    @ApiModelProperty("删除标记（1已删除，0未删除）")
    @TableField("IS_DELE_")
    private String isDele;

    @ApiModelProperty("是否主键（0否 1是）")
    @TableField("IS_PK_")
    private String isPk;

    @ApiModelProperty("是否必填（0否 1是）")
    @TableField("IS_REQUIRED_")
    private String isRequired;

    @ApiModelProperty("是否加密（0否 1是）")
    @TableField("IS_ENCRYPT_")
    private String isEncrypt;

    @ApiModelProperty("是否已在实体表创建（0否 1是）")
    @TableField("IS_CREATE_")
    private String isCreate;

    @ApiModelProperty("排序")
    @TableField("SN_")
    private Integer sn;
}
