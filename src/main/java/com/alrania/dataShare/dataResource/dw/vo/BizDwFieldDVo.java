/*
 * Holds one row of the dynamic-table field import sheet, matched to sheet columns by header name,
 * and converts that row into a field entity.
 */
package com.alrania.dataShare.dataResource.dw.vo;

import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField;
import com.alrania.poi.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * DW动态表字段导入模板的一行（第2行为表头）。动态表的字段都是业务字段，成为明细表的列。
 */
@Data
@ApiModel(value = "BizDwFieldDVo对象", description = "DW动态表字段Excel导入行")
public class BizDwFieldDVo {

    @Excel(name = "字段名")
    private String fieldCode;

    @Excel(name = "字段名称")
    private String name;

    @Excel(name = "数据类型")
    private String dataType;

    @Excel(name = "长度")
    private Integer attrLength;

    @Excel(name = "小数位数")
    private Integer decimalLen;

    @Excel(name = "字段描述")
    private String desc;

    /**
     * Copies the six sheet values, then marks the field as business type "2" and not deleted "0".
     * It leaves id, tableId and the flags null for the caller to set. For example, a row
     * amount/number/10/2 gives a field with those values plus fieldType "2". vo must not be null.
     */
    public static BizDwdCatalogsTableField parse(BizDwFieldDVo vo) {
        BizDwdCatalogsTableField field = new BizDwdCatalogsTableField();
        field.setFieldCode(vo.getFieldCode());
        field.setName(vo.getName());
        field.setFieldType("2");
        field.setDataType(vo.getDataType());
        field.setAttrLength(vo.getAttrLength());
        field.setDecimalLen(vo.getDecimalLen());
        field.setDesc(vo.getDesc());
        field.setIsDele("0");
        return field;
    }
}
