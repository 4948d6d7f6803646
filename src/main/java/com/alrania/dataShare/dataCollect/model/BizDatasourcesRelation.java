/*
 * Maps one BIZ_DATASOURCES_RELATION row that tags a data source, found by its alias, with a
 * business type code; BizDataSourceVo carries the same code beside the source's own fields.
 */
package com.alrania.dataShare.dataCollect.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * <p>
 * 数据源关联表
 * </p>
 */
@Data
@ApiModel(value = "BizDatasourcesRelation对象", description = "数据源关联表")
@TableName("BIZ_DATASOURCES_RELATION")
public class BizDatasourcesRelation {

    @ApiModelProperty("主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * Only the alias links this row to a data source, so changing a source's alias also requires
     * updating this row.
     */
    @ApiModelProperty("数据源别名")
    @TableField("ALIAS_")
    private String alias;

    @ApiModelProperty("数据源类型（1：汇聚交换，2：ODS，3：DW，4：共享）")
    @TableField("DATASOURCES_TYPE_")
    private Integer datasourcesType;
}
