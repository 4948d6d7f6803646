/*
 * Returns one page of table rows, each a column-to-value map. It also carries the column display
 * names, the total match count, and the page and size actually used.
 */
package com.alrania.dataShare.factory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * <p>
 * 表数据查询结果
 * </p>
 */
@Data
@ApiModel(value = "QueryResultData对象", description = "表数据查询结果")
public class QueryResultData {

    @ApiModelProperty("字段名 -> 字段名称")
    private Map<String, String> columns;

    @ApiModelProperty("当前页数据")
    private List<Map<String, Object>> rows;

    @ApiModelProperty("总条数")
    private long total;

    @ApiModelProperty("页码")
    private int page;

    @ApiModelProperty("每页条数")
    private int pageSize;
}
