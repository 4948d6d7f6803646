/*
 * Request body for creating an ODS-layer table by referencing or copying another table: it holds
 * every BizClusterTable property plus the source table's ID, and parse turns it into a plain
 * BizClusterTable.
 */
package com.alrania.dataShare.dataResource.ods.vo;

import com.alrania.base.util.BeanUtils;
import com.alrania.dataShare.dataCollect.model.BizClusterTable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.lang.reflect.InvocationTargetException;

@ApiModel(value = "CopyTableVo对象", description = "数据资源-- 引用/复制创建ods层的其他表")
@Data
public class CopyTableVo extends BizClusterTable {

    @ApiModelProperty("源表ID")
    private String sourceTableId;

    /**
     * Copies properties from the request into a new BizClusterTable. Reflection failures are
     * printed, and the new table is still returned.
     */
    public static BizClusterTable parse(CopyTableVo copyTableVo) {
        BizClusterTable table = new BizClusterTable();
        try {
            BeanUtils.copyNotNullProperties(table, copyTableVo);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return table;
    }
}
