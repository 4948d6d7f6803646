/*
 * Maps one BIZ_CLUSTER_TABLE_TRIGGER row: a trigger defined on a collected table (tableId). It
 * holds the trigger's name, code and SQL text, the change kind it fires on, whether it has been
 * created, and the table's code and name copied in as mouldCode and mouldName.
 */
package com.alrania.dataShare.dataCollect.model;

import com.alrania.base.entity.AutoFillModel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 集群表触发器
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizClusterTableTrigger对象", description = "集群表触发器")
@TableName("BIZ_CLUSTER_TABLE_TRIGGER")
public class BizClusterTableTrigger extends AutoFillModel<BizClusterTableTrigger> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("表ID")
    @TableField("TABLE_ID_")
    private String tableId;

    @ApiModelProperty("触发器名称")
    @TableField("NAME_")
    private String name;

    @ApiModelProperty("触发器编码")
    @TableField("CODE_")
    private String code;

    @ApiModelProperty("触发器语句")
    @TableField("TRIGGER_SQL_")
    private String triggerSql;

    /**
     * triggerType is a String code, while BizClusterTempData and BizClusterCollectData keep the
     * change kind as an Integer dataType, so moving a value between them needs a conversion.
     */
    @ApiModelProperty("触发器类型（1插入、2修改、3删除）")
    @TableField("TRIGGER_TYPE_")
    private String triggerType;

    @ApiModelProperty("是否已创建（0否，1是）")
    @TableField("IS_CREATE_TABLE_")
    private Integer isCreateTable;

    @ApiModelProperty("表编码")
    @TableField("MOULD_CODE_")
    private String mouldCode;

    @ApiModelProperty("表名称")
    @TableField("MOULD_NAME_")
    private String mouldName;
}
