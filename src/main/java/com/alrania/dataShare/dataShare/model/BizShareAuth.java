/*
 * One authorization row links a share consumer (memberId) to a share table and to one resource
 * inside it. resourceType gives the kind: table, api or file.
 */
package com.alrania.dataShare.dataShare.model;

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
 * <pre>
 * 描述：资源授权管理实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_SHARE_AUTH")
@ApiModel(value = "BizShareAuth对象", description = "数据资产--共享资源授权")
public class BizShareAuth extends AutoFillModel<BizShareAuth> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * Holds the consumer's id; BizShareConsumerManagerImpl.removeConsumer deletes rows by this
     * column.
     */
    @ApiModelProperty(value = "需求方ID")
    @TableField("MEMBER_ID_")
    private String memberId;

    @ApiModelProperty(value = "共享数据资源ID")
    @TableField("TABLE_ID_")
    private String tableId;

    /**
     * For a table authorization this repeats the table id; otherwise it is the API or file id, so
     * read it together with resourceType.
     */
    @ApiModelProperty(value = "资源ID（表授权为表ID，接口为接口ID，文件为文件ID）")
    @TableField("RESOURCE_ID_")
    private String resourceId;

    @ApiModelProperty(value = "资源类型（table表、api接口、file文件）")
    @TableField("RESOURCE_TYPE_")
    private String resourceType;
}
