/*
 * Holds the caller's paging, search and sort conditions for one table's data.
 */
package com.alrania.dataShare.factory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Data;

/**
 * <p>
 * 表数据查询条件：分页，加搜索、排序
 * </p>
 */
@Data
@ApiModel(value = "QueryParamVo对象", description = "表数据查询条件")
public class QueryParamVo {

    @ApiModelProperty("表ID")
    private String tableId;

    @ApiModelProperty("表名")
    private String tableName;

    /**
     * The defaults of 1 and 10 apply only when the request omits these fields. MySQLQueryData
     * replaces an explicit null or a value below 1.
     */
    @ApiModelProperty("页码，从1开始")
    private Integer page = 1;

    @ApiModelProperty("每页条数")
    private Integer pageSize = 10;

    @ApiModelProperty("搜索条件：字段名 -> 包含的值")
    private Map<String, String> search;

    @ApiModelProperty("排序字段")
    private String sortField;

    @ApiModelProperty("排序方式（asc、desc）")
    private String sortOrder;
}
