// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.sysConfig.persistence.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/** A row of the datasource registry: a database reached by its alias. */
@Data
@TableName("SYS_DATA_SOURCE")
public class SysDataSource {
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @TableField("NAME_")
    private String name;

    @TableField("ALIAS_")
    private String alias;

    /** mysql, postgresql, oracle or sqlserver. */
    @TableField("DB_TYPE_")
    private String dbType;

    @TableField("DRIVER_CLASS_NAME_")
    private String driverClassName;

    @TableField("URL_")
    private String url;

    @TableField("USER_NAME_")
    private String userName;

    @TableField("PASSWORD_")
    private String password;
}
