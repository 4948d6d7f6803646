/*
 * Response holder that pairs one ODS table's metadata with its field definitions, so a detail view
 * gets both in one object. Lombok @Data supplies the accessors.
 */
package com.alrania.dataShare.dataResource.ods.vo;

import com.alrania.dataShare.dataResource.ods.model.BizOdsField;
import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel(value = "OdsTableDetailVo对象", description = "ODS表详情")
@Data
public class OdsTableDetailVo {

    @ApiModelProperty("表信息")
    BizOdsTable table;

    @ApiModelProperty("表字段")
    List<BizOdsField> fieldList;

}
