/*
 * Maps one row of the data service API call log. BizServiceApiManagerImpl.serve builds one per
 * call from PublishedApiRegistry's Call record. It copies the API's ID, name and URL next to the
 * caller's address, time, outcome, parameters, row count and duration.
 */
package com.alrania.dataShare.dataApi.model;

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
 * [数据服务接口调用日志] 实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_SERVICE_API_LOG")
@ApiModel(value = "BizServiceApiLog对象", description = "数据资产-数据服务接口调用日志")
public class BizServiceApiLog extends BaseModel<BizServiceApiLog> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "调用访问的接口_ID")
    @TableField("API_ID_")
    private String apiId;

    @ApiModelProperty(value = "调用访问的接口_名称")
    @TableField("API_NAME_")
    private String apiName;

    @ApiModelProperty(value = "调用访问的接口_地址")
    @TableField("API_URL_")
    private String apiUrl;

    @ApiModelProperty(value = "客户端访问的_IP地址")
    @TableField("REQUEST_IP_")
    private String requestIp;

    @ApiModelProperty(value = "客户端请求访问时间")
    @TableField("REQUEST_TIME_")
    private LocalDateTime requestTime;

    /**
     * serve writes 1 for a completed query and 0 for a refused or failed call.
     */
    @ApiModelProperty(value = "请求访问状态（0：失败 1：成功）")
    @TableField("REQUEST_STATUS_")
    private Integer requestStatus;

    @ApiModelProperty(value = "失败错误内容描述")
    @TableField("ERROR_MSG_")
    private String errorMsg;

    /**
     * Request parameters as JSON text. For a refused call this excludes any JSON body, because the
     * body is read only after the guard passes.
     */
    @ApiModelProperty(value = "请求携带的参数信息")
    @TableField("REQUEST_PARAMS_")
    private String requestParams;

    /**
     * Milliseconds from the start of handling to the moment the Call is built, truncated to int.
     */
    @ApiModelProperty(value = "接口响应时长（单位：ms）")
    @TableField("RESPONSE_TIME_LENGTH_")
    private Integer responseTimeLength;

    /**
     * Rows returned in this response, not the total matched; a paged call logs only the page's
     * rows, and failed calls log 0.
     */
    @ApiModelProperty(value = "请求返回的数据量")
    @TableField("RESPONSE_NUM_")
    private Long responseNum;

    /**
     * Marked for MyBatis-Plus insert fill; serve never sets it.
     */
    @ApiModelProperty(value = "创建时间", hidden = true)
    @TableField(value = "CREATE_TIME_", fill = FieldFill.INSERT)
    private LocalDateTime createTime;
}
