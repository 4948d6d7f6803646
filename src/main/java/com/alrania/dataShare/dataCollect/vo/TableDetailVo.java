/*
 * Carries one BizClusterTable together with the list of its BizClusterTableField entries. Lombok
 * @Data generates the accessors, equals, hashCode and toString, so no methods are written by hand.
 */
package com.alrania.dataShare.dataCollect.vo;

import com.alrania.dataShare.dataCollect.model.BizClusterTable;
import com.alrania.dataShare.dataCollect.model.BizClusterTableField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 汇聚表详情
 * </p>
 *
 */
@ApiModel(value = "BizClusterField对象", description = "汇聚表详情")
@Data
public class TableDetailVo {
    @ApiModelProperty("表信息")
    BizClusterTable table;
    @ApiModelProperty("表字段")
    List<BizClusterTableField> fieldList;
}
