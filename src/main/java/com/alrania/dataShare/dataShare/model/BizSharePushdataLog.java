/*
 * One log row for each push of a share table's data into the share database. It records the time,
 * the number of rows pushed, a success flag and any error text. Like BizShareFileLog, it extends
 * BaseModel and declares its own createTime, which MyBatis-Plus fills on insert.
 */
package com.alrania.dataShare.dataShare.model;

import com.alrania.base.entity.BaseModel;
import com.baomidou.mybatisplus.annotation.FieldFill;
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
 * 描述：每次向共享库中推送记录日志表（每次推送日志）实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_SHARE_PUSHDATA_LOG")
@ApiModel(value = "BizSharePushdataLog对象", description = "数据资源--共享库推送日志")
public class BizSharePushdataLog extends BaseModel<BizSharePushdataLog> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "共享数据资源ID")
    @TableField("TABLE_ID_")
    private String tableId;

    @ApiModelProperty(value = "推送时间")
    @TableField("PUSH_TIME_")
    private LocalDateTime pushTime;

    /**
     * A Long, so a single push can report more rows than an int holds.
     */
    @ApiModelProperty(value = "推送条数")
    @TableField("PUSH_NUM_")
    private Long pushNum;

    /**
     * 1 means success, 0 failure; errorMsg is expected to matter only when this is 0.
     */
    @ApiModelProperty(value = "状态（1成功，0失败）")
    @TableField("STATUS_")
    private Integer status;

    @ApiModelProperty(value = "错误信息")
    @TableField("ERROR_MSG_")
    private String errorMsg;

    @ApiModelProperty(value = "创建时间", hidden = true)
    @TableField(value = "CREATE_TIME_", fill = FieldFill.INSERT)
    private LocalDateTime createTime;
}
