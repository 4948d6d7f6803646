// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.entity;

import com.baomidou.mybatisplus.extension.activerecord.Model;

/** Root of the models: MyBatis-Plus ActiveRecord, with no fields of its own. */
public abstract class BaseModel<T extends Model<?>> extends Model<T> {
}
