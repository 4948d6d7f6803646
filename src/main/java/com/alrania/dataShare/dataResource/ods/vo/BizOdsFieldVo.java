/*
 * Holds one row of the ODS field Excel import, with each property bound to the column that has the
 * given header, and converts it into a field entity.
 */
package com.alrania.dataShare.dataResource.ods.vo;

import com.alrania.dataShare.dataResource.ods.model.BizOdsField;
import com.alrania.poi.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * ODS字段导入模板的一行（第2行为表头）。
 */
@Data
@ApiModel(value = "BizOdsFieldVo对象", description = "ODS字段Excel导入行")
public class BizOdsFieldVo {

    @Excel(name = "字段名")
    private String fieldName;

    @Excel(name = "字段名称")
    private String name;

    @Excel(name = "字段类别")
    private String fieldType;

    @Excel(name = "数据类型")
    private String dataType;

    @Excel(name = "长度")
    private Integer attrLength;

    @Excel(name = "小数位数")
    private Integer decimalLen;

    @Excel(name = "字段描述")
    private String desc;

    /**
     * Copies only the seven imported values. The id, tableId, flags and order stay null for the
     * caller to set.
     */
    public static BizOdsField parse(BizOdsFieldVo vo) {
        BizOdsField field = new BizOdsField();
        field.setFieldName(vo.getFieldName());
        field.setName(vo.getName());
        field.setFieldType(vo.getFieldType());
        field.setDataType(vo.getDataType());
        field.setAttrLength(vo.getAttrLength());
        field.setDecimalLen(vo.getDecimalLen());
        field.setDesc(vo.getDesc());
        return field;
    }
}
