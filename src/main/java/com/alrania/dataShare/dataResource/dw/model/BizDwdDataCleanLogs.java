/*
 * Records the outcome of one cleaning run for one DW table as a BIZ_DWD_DATA_CLEAN_LOGS row. It
 * stores the DW table and ODS source table involved, how many rows were read, written and cleaned
 * out, whether the run succeeded, any error text, and when the run started and ended. It extends
 * AutoFillModel rather than the org-filling base that the catalogue entities use.
 */
package com.alrania.dataShare.dataResource.dw.model;

import com.alrania.base.entity.AutoFillModel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <pre>
 * 描述：数据清洗治理每次日志记录（一次清洗运行，一张DW表的处理结果）
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizDwdDataCleanLogs对象", description = "数据资源--数据清洗治理每次日志记录表")
@TableName("BIZ_DWD_DATA_CLEAN_LOGS")
public class BizDwdDataCleanLogs extends AutoFillModel<BizDwdDataCleanLogs> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("DW表ID")
    @TableField("TABLE_ID_")
    private String tableId;

    @ApiModelProperty("DW表英文名")
    @TableField("TABLE_NAME_")
    private String tableName;

    @ApiModelProperty("来源表（ODS表英文名）")
    @TableField("SOURCE_TABLE_")
    private String sourceTable;

    /**
     * The three counts are separate Integer columns and may be null. Nothing here ties writeNum
     * and cleanNum to readNum.
     */
    @ApiModelProperty("读取条数")
    @TableField("READ_NUM_")
    private Integer readNum;

    @ApiModelProperty("写入条数")
    @TableField("WRITE_NUM_")
    private Integer writeNum;

    @ApiModelProperty("清洗掉的条数")
    @TableField("CLEAN_NUM_")
    private Integer cleanNum;

    /**
     * Stored as the string "0" for failure or "1" for success, not as a number or boolean.
     */
    @ApiModelProperty("运行状态（0失败，1成功）")
    @TableField("STATUS_")
    private String status;

    @ApiModelProperty("错误信息")
    @TableField("ERROR_MSG_")
    private String errorMsg;

    @ApiModelProperty("开始时间")
    @TableField("START_TIME_")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    @TableField("END_TIME_")
    private LocalDateTime endTime;
}
