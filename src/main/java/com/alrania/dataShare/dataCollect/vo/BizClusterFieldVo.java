/*
 * Holds one row of the field import sheet, with each property bound by @Excel to a column header.
 * parse converts the row into a new BizClusterTableField.
 */
package com.alrania.dataShare.dataCollect.vo;

import com.alrania.dataShare.dataCollect.model.BizClusterTableField;
import com.alrania.poi.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * <p>
 * 数据汇聚表字段导入行（第2行表头）
 * </p>
 */
@Data
@ApiModel(value = "BizClusterFieldVo对象", description = "数据汇聚表字段导入")
public class BizClusterFieldVo {

    @Excel(name = "字段名")
    private String fieldName;

    @Excel(name = "字段名称")
    private String name;

    @Excel(name = "字段描述")
    private String desc;

    @Excel(name = "数据类型")
    private String dataType;

    @Excel(name = "长度")
    private Integer attrLength;

    @Excel(name = "小数位数")
    private Integer decimalLen;

    @Excel(name = "是否主键", readConverterExp = "0=否,1=是")
    private String isPk;

    @Excel(name = "是否必填", readConverterExp = "0=否,1=是")
    private String isRequired;

    @Excel(name = "字段类型")
    private String fieldType;

    @Excel(name = "默认值")
    private String defaultValue;

    /**
     * Copies only the ten sheet values. tableId, code, isEncrypt, isCreate, sn and id stay null
     * for the caller to fill, with id generated on insert by ASSIGN_ID if it is still null; a null
     * vo throws NullPointerException.
     */
    public static BizClusterTableField parse(BizClusterFieldVo vo) {
        BizClusterTableField field = new BizClusterTableField();
        field.setFieldName(vo.getFieldName());
        field.setName(vo.getName());
        field.setDesc(vo.getDesc());
        field.setDataType(vo.getDataType());
        field.setAttrLength(vo.getAttrLength());
        field.setDecimalLen(vo.getDecimalLen());
        field.setIsPk(vo.getIsPk());
        field.setIsRequired(vo.getIsRequired());
        field.setFieldType(vo.getFieldType());
        field.setDefaultValue(vo.getDefaultValue());
        return field;
    }
}
