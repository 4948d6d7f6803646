/*
 * Extends SysDataSource with the datasourcesType code that BizDatasourcesRelation stores. With
 * callSuper = true, equals and hashCode also compare the inherited data source fields.
 */
package com.alrania.dataShare.dataCollect.vo;

import com.alrania.sysConfig.persistence.model.SysDataSource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 数据源信息及其业务类型
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BizDataSourceVo对象", description = "数据源信息")
public class BizDataSourceVo extends SysDataSource {

    @ApiModelProperty("数据源类型（1：汇聚交换，2：ODS，3：DW，4：共享）")
    private Integer datasourcesType;
}
