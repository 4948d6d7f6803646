/*
 * One row of the APP field import sheet; each property is bound to a column by the header text in
 * its @Excel annotation, and parse converts a row into a field entity.
 */
package com.alrania.dataShare.dataResource.app.vo;

import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField;
import com.alrania.poi.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * APP字段导入模板的一行（第2行为表头）。
 */
@Data
@ApiModel(value = "BizAppFieldVo对象", description = "APP字段Excel导入行")
public class BizAppFieldVo {

    @Excel(name = "字段名")
    private String fieldCode;

    @Excel(name = "字段名称")
    private String name;

    /**
     * Kept as text; it is expected to hold the same "1"/"2" codes as the entity's fieldType.
     */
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
     * Copies only the seven imported columns; id, tableId, flags, sort number and the other entity
     * properties stay null for the caller to fill.
     */
    public static BizAppCatalogsTableField parse(BizAppFieldVo vo) {
        BizAppCatalogsTableField field = new BizAppCatalogsTableField();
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
