// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import java.time.LocalDateTime;

import lombok.Data;

/** A model whose creator, updater and times are filled on insert and update. */
@Data
public abstract class AutoFillModel<T extends Model<?>> extends BaseModel<T> {
    @TableField(value = "CREATE_BY_", fill = FieldFill.INSERT)
    private String createBy;

    @TableField(value = "CREATE_TIME_", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_BY_", fill = FieldFill.INSERT_UPDATE)
    private String updateBy;

    @TableField(value = "UPDATE_TIME_", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
