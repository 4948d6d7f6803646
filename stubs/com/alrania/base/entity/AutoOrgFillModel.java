// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import lombok.Data;

/** An AutoFillModel that also records the creating and updating org. */
@Data
public abstract class AutoOrgFillModel<T extends Model<?>> extends AutoFillModel<T> {
    @TableField(value = "CREATE_ORG_ID_", fill = FieldFill.INSERT)
    private String createOrgId;

    @TableField(value = "UPDATE_ORG_ID_", fill = FieldFill.INSERT_UPDATE)
    private String updateOrgId;
}
