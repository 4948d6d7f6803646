/*
 * Response body for a table detail view that pairs one catalog table record with a list of field
 * records, so both travel in a single payload; Lombok generates the accessors.
 */
package com.alrania.dataShare.dataResource.app.vo;

import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTable;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel(value = "APP TableDetailVo对象", description = "APP表详情")
@Data
public class BizAppTableDetailVo {

    @ApiModelProperty(value = "表信息")
    BizAppCatalogsTable table;

    @ApiModelProperty(value = "表字段")
    List<BizAppCatalogsTableField> fieldList;
}
