/*
 * Holds one row of the ODS data item Excel sheet, matched to columns by header name, and turns it
 * into a table entity.
 */
package com.alrania.dataShare.dataResource.ods.vo;

import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;
import com.alrania.poi.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * ODS数据项导入模板的一行（第3行为表头，第4行起为数据）。
 */
@Data
@ApiModel(value = "BizOdsTableExportVo对象", description = "ODS数据项Excel导入行")
public class BizOdsTableExportVo {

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
     * Only the five sheet values are copied. Catalog, cluster, deploy state and the rest stay
     * null, and no check is made that the English name is present.
     */
    public static BizOdsTable parseTable(BizOdsTableExportVo vo) {
        BizOdsTable table = new BizOdsTable();
        table.setName(vo.getName());
        table.setCode(vo.getCode());
        table.setTableNameCh(vo.getTableNameCh());
        table.setTableNameEn(vo.getTableNameEn());
        table.setTableDesc(vo.getTableDesc());
        return table;
    }
}
