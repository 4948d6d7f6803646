/*
 * Entity mapped by MyBatis-Plus to the BIZ_SERVICE_API table, describing a data service endpoint:
 * its catalog, data source alias, name and code, URL, HTTP method, paging mode and backing SQL,
 * plus free-text request and response documentation. Lombok generates the accessors, and the
 * bean-validation annotations run only when a caller validates with AddGroup or UpdateGroup.
 * Create and update therefore enforce the same required fields.
 */
package com.alrania.dataShare.dataApi.model;

import com.alrania.base.entity.AutoFillModel;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
import com.alrania.dataShare.dataApi.vo.RespParamVo;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <pre>
 * 描述：BizServiceApi实体对象
 * </pre>
 */
@Data
@ApiModel(value = "BizServiceApi对象", description = "数据资产-数据服务接口信息")
@TableName("BIZ_SERVICE_API")
public class BizServiceApi extends AutoFillModel<BizServiceApi> {

    private static final long serialVersionUID = 1L;

    /**
     * Carries no validation because MyBatis-Plus assigns an ID on insert when this is left null.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * NotBlank rejects null, empty and whitespace-only values, for both add and update.
     */
    @ApiModelProperty(value = "目录ID")
    @TableField(value = "CATALOG_ID_")
    @NotBlank(message = "请选择目录！", groups = {AddGroup.class, UpdateGroup.class})
    private String catalogId;

    @ApiModelProperty(value = "数据源别名")
    @TableField(value = "DB_ALIAS_")
    @NotBlank(message = "请选择数据源！", groups = {AddGroup.class, UpdateGroup.class})
    private String dbAlias;

    @ApiModelProperty(value = "接口名称")
    @TableField(value = "API_NAME_")
    @NotBlank(message = "接口名称不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String apiName;

    @ApiModelProperty(value = "接口编码")
    @TableField(value = "API_CODE_")
    @NotBlank(message = "接口编码不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String apiCode;

    @ApiModelProperty(value = "接口描述")
    @TableField(value = "API_DESC_")
    private String apiDesc;

    @ApiModelProperty(value = "接口地址")
    @TableField(value = "API_URL_")
    @NotBlank(message = "接口地址不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String apiUrl;

    /**
     * Held as Spring's RequestMethod enum, so NotNull is used instead of NotBlank.
     */
    @ApiModelProperty(value = "请求方式（POST、GET、DELETE、PUT）")
    @TableField(value = "API_MODE_")
    @NotNull(message = "请求方式不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private RequestMethod apiMode;

    /**
     * Only presence is checked, so a value other than 0 or 1 still passes validation here.
     */
    @ApiModelProperty(value = "接口查询方式（0：不分页，1：分页）")
    @TableField(value = "API_QUREY_TYPE_")
    @NotNull(message = "接口查询方式不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private Integer apiQureyType;

    /**
     * Required in both groups, so every saved endpoint has a query to run against the data source
     * named by dbAlias.
     */
    @ApiModelProperty(value = "SQL查询语句")
    @TableField(value = "API_SQL_")
    @NotBlank(message = "SQL查询语句不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String apiSql;

    @ApiModelProperty(value = "请求头说明")
    @TableField(value = "REQUEST_HEADER_")
    private String requestHeader;

    @ApiModelProperty(value = "请求参数说明")
    @TableField(value = "REQUEST_PARAMS_")
    private String requestParams;

    @ApiModelProperty(value = "请求参数样例")
    @TableField(value = "REQUEST_EXAMPLE_")
    private String requestExample;

    @ApiModelProperty(value = "响应状态码信息")
    @TableField(value = "RESPONSE_STATUS_")
    private String responseStatus;

    @ApiModelProperty(value = "返回参数说明")
    @TableField(value = "RESPONSE_PARAMS_")
    private String responseParams;

    @ApiModelProperty(value = "返回数据样例")
    @TableField(value = "RESPONSE_EXAMPLE_")
    private String responseExample;

    /**
     * exist = false keeps this field out of every generated insert, update and select, so it holds
     * only in-memory data and is never persisted.
     */
    @TableField(exist = false)
    private RespParamVo respParamVo;

    /**
     * Stored as a string ("0" or "1") with no validation, so an unset status is saved as null.
     */
    @ApiModelProperty(value = "接口状态（0：下架，1：正式）")
    @TableField(value = "STATUS_")
    private String status;

    @ApiModelProperty(value = "排序")
    @TableField(value = "SN_")
    private Integer sn;

    /**
     * TableLogic makes MyBatis-Plus delete calls update this column instead of removing the row,
     * and adds a filter on it to generated queries.
     */
    @ApiModelProperty(value = "删除标记（1已删除，0未删除）")
    @TableField(value = "IS_DELE_")
    @TableLogic
    private String isDele;

    /**
     * Not validated or filled here, so callers must set it.
     */
    @ApiModelProperty(value = "租户ID")
    @TableField(value = "TENANT_ID_")
    private String tenantId;
}
