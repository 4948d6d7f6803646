/*
 * Holds one spreadsheet row of a shared-resource field import, with each field bound to its column
 * by the header text in @Excel. It also converts the row into the stored field entity.
 */
package com.alrania.dataShare.dataShare.vo;

import com.alrania.dataShare.dataShare.model.BizShareTableField;
import com.alrania.poi.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * 共享资源字段导入模板的一行（第2行为表头）。
 */
@Data
@ApiModel(value = "ShareTableFieldVo对象", description = "共享资源字段Excel导入行")
public class ShareTableFieldVo {

    @Excel(name = "字段编码")
    private String code;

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

    @Excel(name = "是否主键")
    private String isPk;

    @Excel(name = "字段描述")
    private String desc;

    /**
     * Builds a new BizShareTableField from the row's code, name, data type, length, decimal places
     * and description. The primary-key flag is normalised: "是" or "1" gives "1", and anything
     * else, including blank or null, gives "0".
     */
    public static BizShareTableField parse(ShareTableFieldVo vo) {
        BizShareTableField field = new BizShareTableField();
        field.setCode(vo.getCode());
        field.setName(vo.getName());
        field.setDataType(vo.getDataType());
        field.setAttrLength(vo.getAttrLength());
        field.setDecimalLen(vo.getDecimalLen());
        field.setIsPk("是".equals(vo.getIsPk()) || "1".equals(vo.getIsPk()) ? "1" : "0");
        field.setDesc(vo.getDesc());
        return field;
    }
}
