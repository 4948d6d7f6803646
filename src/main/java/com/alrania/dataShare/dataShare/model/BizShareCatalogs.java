/*
 * A node of the share catalog tree. It stores the parent id, the materialized id and name paths,
 * and a stored count of direct children. The manager keeps these in step on save, move and delete.
 * buildFullIdAndName derives both paths from a parent node. isDele is MyBatis-Plus's
 * logical-delete column, and children is filled only in memory.
 */
package com.alrania.dataShare.dataShare.model;

import com.alrania.base.entity.AutoFillModel;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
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
 * 描述：共享资源目录实体对象（树节点）
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BizShareCatalogs对象", description = "数据资产-共享资源目录")
@TableName("BIZ_SHARE_CATALOGS")
public class BizShareCatalogs extends AutoFillModel<BizShareCatalogs> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "父目录ID（根目录为0）")
    @TableField(value = "PARENT_ID_")
    @NotBlank(message = "父目录ID不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String parentId;

    @ApiModelProperty(value = "目录名称")
    @TableField(value = "NAME_")
    @NotBlank(message = "目录名称不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String name;

    @ApiModelProperty(value = "目录编号")
    @TableField(value = "CODE_")
    @NotBlank(message = "目录编号不能为空！", groups = {AddGroup.class, UpdateGroup.class})
    private String code;

    /**
     * Slash-joined ids from the root down to and including this node. The manager checks it to
     * refuse moving a catalog under itself.
     */
    @ApiModelProperty(value = "目录ID全路径")
    @TableField(value = "FULL_ID_")
    private String fullId;

    @ApiModelProperty(value = "目录名称全路径")
    @TableField(value = "FULL_NAME_")
    private String fullName;

    /**
     * A number of direct children, not a flag. The manager recounts it from PARENT_ID_ after
     * deletes and moves.
     */
    @ApiModelProperty(value = "子目录数量")
    @TableField(value = "HAS_CHILDREN_")
    private Integer hasChildren;

    @ApiModelProperty(value = "排序")
    @TableField(value = "SN_")
    private Integer sn;

    @ApiModelProperty(value = "删除标记（1已删除，0未删除）")
    @TableField(value = "IS_DELE_")
    @TableLogic
    private String isDele;

    /**
     * Not mapped to a column, so it is neither read nor written by MyBatis-Plus.
     */
    @ApiModelProperty(value = "子目录")
    @TableField(exist = false)
    private List<BizShareCatalogs> children;

    /**
     * 按父目录重建本目录的ID全路径和名称全路径；父目录不存在时本目录为根。
     */
    public void buildFullIdAndName(BizShareCatalogs parent) {
        // Example: parent fullId "1/5", fullName "A/B", own id "9", name "C" gives "1/5/9" and
        // "A/B/C". A null parent, or one without fullId, gives just "9" and "C".
        boolean root = parent == null || parent.getFullId() == null;
        this.fullId = root ? id : parent.getFullId() + "/" + id;
        // If the parent has a fullId but no fullName, the name path restarts at this node's own
        // name.
        this.fullName = root || parent.getFullName() == null ? name : parent.getFullName() + "/" + name;
    }
}
