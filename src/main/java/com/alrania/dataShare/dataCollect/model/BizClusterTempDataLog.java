/*
 * Maps one BIZ_CLUSTER_TEMP_DATA_LOG row. Its properties match BizClusterTempData one for one in
 * name and type, so a staging row can be copied field by field into this log.
 */
package com.alrania.dataShare.dataCollect.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * <p>
 * 提供方每次推送明细记录表
 * </p>
 */
@Data
@ApiModel(value = "BizClusterTempDataLog对象", description = "提供方每次推送明细记录表")
@TableName("BIZ_CLUSTER_TEMP_DATA_LOG")
public class BizClusterTempDataLog {

    @ApiModelProperty("主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("单位名称")
    @TableField("COMPANY_NAME_")
    private String companyName;

    @ApiModelProperty("系统名称")
    @TableField("SYS_NAME_")
    private String sysName;

    @ApiModelProperty("系统编码")
    @TableField("SYS_CODE_")
    private String sysCode;

    @ApiModelProperty("资源名称")
    @TableField("NAME_")
    private String name;

    @ApiModelProperty("资源编码")
    @TableField("CODE_")
    private String code;

    @ApiModelProperty("表名")
    @TableField("TABLE_NAME_")
    private String tableName;

    @ApiModelProperty("数据类型（1新增，2修改，3删除）")
    @TableField("DATA_TYPE_")
    private Integer dataType;

    /**
     * srcId holds the changed row's key as a String, whatever type that key has in the source
     * table.
     */
    @ApiModelProperty("源数据ID")
    @TableField("SRC_ID_")
    private String srcId;

    /**
     * LocalDateTime carries no zone or offset, so the stored time is read back exactly as written.
     */
    @ApiModelProperty("创建时间")
    @TableField("CREATE_TIME_")
    private LocalDateTime createTime;
}
