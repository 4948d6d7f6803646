/*
 * One log row for each offline-file download request. It records the account, the BizShareFiles
 * id, the client IP, the request time and whether it succeeded. It extends BaseModel rather than
 * AutoFillModel and declares only its own createTime, which MyBatis-Plus fills on insert.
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
 * 描述：共享文件日志表（离线文件共享下载日志）实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_SHARE_FILE_LOG")
@ApiModel(value = "BizShareFileLog对象", description = "数据资源--离线文件共享下载日志")
public class BizShareFileLog extends BaseModel<BizShareFileLog> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "下载账号")
    @TableField("ACCOUNT_")
    private String account;

    /**
     * Holds the id of a BizShareFiles row.
     */
    @ApiModelProperty(value = "共享资源文件ID")
    @TableField("FILES_ID_")
    private String filesId;

    @ApiModelProperty(value = "请求IP")
    @TableField("REQUEST_IP_")
    private String requestIp;

    /**
     * The time the request was made, set by the code that writes the log; createTime below is
     * filled automatically on insert.
     */
    @ApiModelProperty(value = "请求时间")
    @TableField("REQUEST_TIME_")
    private LocalDateTime requestTime;

    /**
     * An Integer here, while most other flags in these entities are "1"/"0" strings.
     */
    @ApiModelProperty(value = "请求状态（1成功，0失败）")
    @TableField("REQUEST_STATUS_")
    private Integer requestStatus;

    @ApiModelProperty(value = "创建时间", hidden = true)
    @TableField(value = "CREATE_TIME_", fill = FieldFill.INSERT)
    private LocalDateTime createTime;
}
