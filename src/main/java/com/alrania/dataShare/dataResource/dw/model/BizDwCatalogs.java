/*
 * Maps one node of the DW resource catalogue tree to a BIZ_DW_CATALOGS row through MyBatis-Plus
 * annotations, and uses bean-validation groups to decide which fields must be filled on add and
 * which on update. Nodes link upward through parentId and carry their ancestry in fullId. The
 * children list holds a built subtree in memory and is never read or written as a column.
 */
package com.alrania.dataShare.dataResource.dw.model;

import com.alrania.base.entity.AutoOrgFillModel;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <pre>
 * 描述：DW资源目录（树节点）实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizDwCatalogs对象", description = "数据资源--DW资源目录")
@TableName("BIZ_DW_CATALOGS")
public class BizDwCatalogs extends AutoOrgFillModel<BizDwCatalogs> {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID lets MyBatis-Plus generate the key on insert when it is null. NotBlank applies
     * only in UpdateGroup, so an add may leave the id empty.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @NotBlank(message = "主键不能为空！", groups = {UpdateGroup.class})
    private String id;

    @ApiModelProperty(value = "父节点ID")
    @TableField("PARENT_ID_")
    private String parentId;

    @ApiModelProperty(value = "节点路径（父节点路径/本节点ID）")
    @TableField("FULL_ID_")
    private String fullId;

    @ApiModelProperty(value = "目录名称")
    @TableField("NAME_")
    @NotBlank(message = "目录名称不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String name;

    @ApiModelProperty(value = "目录编码")
    @TableField("CODE_")
    @NotBlank(message = "目录编码不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String code;

    @ApiModelProperty(value = "目录描述")
    @TableField("DESCRIPTION_")
    private String description;

    @ApiModelProperty(value = "排序号")
    @TableField("SN_")
    private Integer sn;

    /**
     * TableLogic turns deletes into updates of this column and adds a not-deleted filter to
     * generated queries. NOT_EMPTY leaves the column out of updates when the value is null or
     * empty.
     */
    @ApiModelProperty(value = "删除标记（1已删除，0未删除）")
    @TableField(value = "IS_DELE_", updateStrategy = FieldStrategy.NOT_EMPTY)
    @TableLogic
    private String isDele;

    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID_")
    private String tenantId;

    /**
     * FieldFill.INSERT marks this column to be set by the registered fill handler on insert only.
     */
    @ApiModelProperty(value = "创建单位ID")
    @TableField(value = "CREATE_COMPANY_ID_", fill = FieldFill.INSERT)
    private String createCompanyId;

    /**
     * exist = false keeps this list out of all generated SQL, so it stays null after a load until
     * code fills it.
     */
    @ApiModelProperty(value = "下级目录")
    @TableField(exist = false)
    private List<BizDwCatalogs> children;
}
