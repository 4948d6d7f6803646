/*
 * Carries the two ids needed to create an ODS table from a convergence-layer table: the target ODS
 * catalog node and the source table.
 */
package com.alrania.dataShare.dataResource.ods.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 从汇聚层选表建ODS表：目标ODS目录和汇聚层表。
 */
@Data
@ApiModel(value = "CatalogTableVo对象", description = "ODS目录与汇聚层表")
public class CatalogTableVo {

    @ApiModelProperty("ODS目录ID")
    private String catalogId;

    @ApiModelProperty("汇聚层表ID")
    private String tableId;
}
