/*
 * Holds one row of the physical-table field import sheet, matched to sheet columns by header name.
 * Unlike the dynamic sheet, it includes a 字段类别 column.
 */
package com.alrania.dataShare.dataResource.dw.vo;

import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField;
import com.alrania.poi.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * DW物理表字段导入模板的一行（第2行为表头）。
 */
@Data
@ApiModel(value = "BizDwFieldVo对象", description = "DW字段Excel导入行")
public class BizDwFieldVo {

    @Excel(name = "字段名")
    private String fieldCode;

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
     * Copies all seven sheet values unchanged, so fieldType is whatever the sheet holds. Unlike
     * the dynamic-table parse, it leaves isDele null, along with id, tableId and the flags. vo
     * must not be null.
     */
    public static BizDwdCatalogsTableField parse(BizDwFieldVo vo) {
        BizDwdCatalogsTableField field = new BizDwdCatalogsTableField();
        field.setFieldCode(vo.getFieldCode());
        field.setName(vo.getName());
        field.setFieldType(vo.getFieldType());
        field.setDataType(vo.getDataType());
        field.setAttrLength(vo.getAttrLength());
        field.setDecimalLen(vo.getDecimalLen());
        field.setDesc(vo.getDesc());
        return field;
    }
}
