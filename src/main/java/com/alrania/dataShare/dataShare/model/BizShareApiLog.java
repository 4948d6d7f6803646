/*
 * Maps one row of table BIZ_SHARE_API_LOG per call to a shared interface, recording the caller,
 * the resource and interface reached, the request, and its outcome and timing. Lombok's @Data
 * generates the accessors, equals, hashCode and toString for every field below.
 */
package com.alrania.dataShare.dataShare.model;

import com.alrania.base.entity.BaseModel;
import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * [接口共享调用日志] 实体类
 */
@Data
@TableName("BIZ_SHARE_API_LOG")
@ApiModel(value = "BizShareApiLog对象", description = "数据资源-- 接口共享调用日志")
public class BizShareApiLog extends BaseModel<BizShareApiLog> {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID=1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus generates the id on insert when it is still null, so callers
     * normally leave it unset.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "调用方_编码")
    @TableField("CONSUMER_CODE_")
    private String consumerCode;

    @ApiModelProperty(value = "调用方_名称")
    @TableField("CONSUMER_NAME_")
    private String consumerName;

    @ApiModelProperty(value = "调用方系统_名称")
    @TableField("APP_NAME_")
    private String appName;


    @ApiModelProperty(value = "调用访问的资源_ID(共享模型ID)")
    @TableField("MOULD_ID_")
    private String mouldId;

    @ApiModelProperty(value = "调用访问的资源_编码")
    @TableField("RESOURCE_CODE")
    private String resourceCode;

    @ApiModelProperty(value = "调用访问的资源_名称")
    @TableField("RESOURCE_NAME")
    private String resourceName;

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

    /**
     * Stored without a time zone, so readers must agree on which zone it was taken in.
     */
    @ApiModelProperty(value = "客户端请求访问时间")
    @TableField(value = "REQUEST_TIME_")
    private LocalDateTime requestTime;

    /**
     * A nullable Integer rather than an int, so an unset status is stored as NULL instead of 0.
     */
    @ApiModelProperty(value = "请求访问状态（0：失败 1：成功）")
    @TableField("REQUEST_STATUS_")
    private Integer requestStatus;

    @ApiModelProperty(value = "失败错误内容描述")
    @TableField("ERROR_MSG_")
    private String errorMsg;

    @ApiModelProperty(value = "请求携带的参数信息")
    @TableField("REQUEST_PARAMS_")
    private String requestParams;

    @ApiModelProperty(value = "返回的参数信息")
    @TableField("RESPONSE_RESULT_")
    private String responseResult;

    /**
     * Integer milliseconds, so durations above Integer.MAX_VALUE cannot be stored.
     */
    @ApiModelProperty(value = "接口响应时长（单位：ms）")
    @TableField("RESPONSE_TIME_LENGTH_")
    private Integer responseTimeLength;

    @ApiModelProperty(value = "请求返回的数据量")
    @TableField("RESPONSE_NUM_")
    private Long responseNum;

    /**
     * Filled by the registered MyBatis-Plus meta-object handler on insert, and hidden from the
     * Swagger docs; with NOT_NULL, an update carrying a null createTime leaves the stored value
     * unchanged.
     */
    @ApiModelProperty(value = "创建时间", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL, value = "create_time_", fill = FieldFill.INSERT, select = true)
    private LocalDateTime createTime;

}
