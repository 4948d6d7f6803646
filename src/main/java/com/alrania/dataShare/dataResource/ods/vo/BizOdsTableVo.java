/*
 * Carries an ODS table together with its column definitions. Because it extends the entity, the
 * table's properties sit at the top level next to the field list.
 */
package com.alrania.dataShare.dataResource.ods.vo;

import com.alrania.dataShare.dataResource.ods.model.BizOdsField;
import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * ODS表信息连同其字段集合（表的各属性平铺在同一层）。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizOdsTableVo对象", description = "ODS表信息和字段集合")
public class BizOdsTableVo extends BizOdsTable {

    /**
     * Lombok's equals and hashCode here compare only this list, because callSuper is false.
     */
    @ApiModelProperty("表字段")
    private List<BizOdsField> fieldList;
}
