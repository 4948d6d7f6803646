/*
 * Holds one row of the DW data-item import sheet and turns it into a table entity. The table class
 * is coded as 1 for physical tables and 2 for dynamic tables.
 */
package com.alrania.dataShare.dataResource.dw.vo;

import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTable;
import com.alrania.poi.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * DW数据项导入模板的一行（第3行为表头，第4行起为数据）。
 */
@Data
@ApiModel(value = "BizDwTableExportVo对象", description = "DW数据项Excel导入行")
public class BizDwTableExportVo {

    @Excel(name = "数据资源名称")
    private String name;

    @Excel(name = "数据资源编码")
    private String code;

    @Excel(name = "表中文名")
    private String tableNameCh;

    @Excel(name = "表英文名")
    private String tableNameEn;

    @Excel(name = "表描述")
    private String tableDesc;

    @Excel(name = "实体表类别", readConverterExp = "1=物理表,2=动态表")
    private String tableClass;

    /**
     * A null tableClass defaults to "1", the physical-table code. Any other value, even an empty
     * string, is copied as is, so "2" stays "2". vo must not be null.
     */
    public static BizDwdCatalogsTable parseTable(BizDwTableExportVo vo) {
        BizDwdCatalogsTable table = new BizDwdCatalogsTable();
        table.setName(vo.getName());
        table.setCode(vo.getCode());
        table.setTableNameCh(vo.getTableNameCh());
        table.setTableNameEn(vo.getTableNameEn());
        table.setTableDesc(vo.getTableDesc());
        table.setTableClass(vo.getTableClass() == null ? "1" : vo.getTableClass());
        return table;
    }
}
