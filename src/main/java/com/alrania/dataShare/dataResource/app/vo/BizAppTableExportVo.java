/*
 * One row of the APP table import sheet, with each property bound to a column by its @Excel header
 * text; parseTable turns a row into a table entity.
 */
package com.alrania.dataShare.dataResource.app.vo;

import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTable;
import com.alrania.poi.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * APP数据表导入模板的一行（第3行为表头，第4行起为数据）。
 */
@Data
@ApiModel(value = "BizAppTableExportVo对象", description = "APP数据表Excel导入行")
public class BizAppTableExportVo {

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

    /**
     * Copies only name, code, both table names and the description; every other property of the
     * returned table is left unset for the caller.
     */
    public static BizAppCatalogsTable parseTable(BizAppTableExportVo vo) {
        BizAppCatalogsTable table = new BizAppCatalogsTable();
        table.setName(vo.getName());
        table.setCode(vo.getCode());
        table.setTableNameCh(vo.getTableNameCh());
        table.setTableNameEn(vo.getTableNameEn());
        table.setTableDesc(vo.getTableDesc());
        return table;
    }
}
