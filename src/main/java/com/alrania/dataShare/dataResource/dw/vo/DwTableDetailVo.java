/*
 * Carries one DW catalog table record together with the list of its field records, so that a
 * table's details travel as a single response body; Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.alrania.dataShare.dataResource.dw.vo;

import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTable;
import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description DW表详情
 */
@Data
@ApiModel(value = "DwTableDetailVo对象", description = "DW表详情")
public class DwTableDetailVo {

    @ApiModelProperty(value = "表信息")
    BizDwdCatalogsTable table;

    @ApiModelProperty(value = "表字段")
    List<BizDwdCatalogsTableField> fieldList;

}
