/*
 * Binds one row of the table import sheet to properties by their @Excel headers, and parseTable
 * turns the row into a new BizClusterTable.
 */
package com.alrania.dataShare.dataCollect.vo;

import com.alrania.dataShare.dataCollect.model.BizClusterTable;
import com.alrania.poi.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * <p>
 * 数据汇聚表导入行（第3行表头，第4行起为数据）
 * </p>
 */
@Data
@ApiModel(value = "BizClusterTableVo对象", description = "数据汇聚表导入")
public class BizClusterTableVo {

    @Excel(name = "表英文名")
    private String tableName;

    @Excel(name = "表中文名")
    private String tableCn;

    @Excel(name = "资源名称")
    private String name;

    @Excel(name = "资源编码")
    private String code;

    @Excel(name = "描述")
    private String description;

    /**
     * Sets only the English name, resource name, code and description; tableNameCh, clusterId and
     * every other field stay null for the caller.
     */
    public static BizClusterTable parseTable(BizClusterTableVo vo) {
        BizClusterTable table = new BizClusterTable();
        table.setTableNameEn(vo.getTableName());
        table.setName(vo.getName());
        table.setCode(vo.getCode());
        table.setDescription(vo.getDescription());
        return table;
    }
}
