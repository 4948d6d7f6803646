/*
 * Maps one BIZ_CLUSTER_COLLECT_DATA row to a Lombok bean whose getters and setters MyBatis-Plus
 * reads and writes. Each row records which source table changed, which of its rows changed and
 * how, and when the change was written.
 */
package com.alrania.dataShare.dataCollect.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * <p>
 * 触发器在触发中间临时表 -- 所有提供方共用
 * </p>
 */
@Data
@ApiModel(value = "BizClusterCollectData对象", description = "触发器在触发中间临时表 -- 所有提供方共用")
@TableName("BIZ_CLUSTER_COLLECT_DATA")
public class BizClusterCollectData {

    /**
     * With ASSIGN_ID, MyBatis-Plus generates the key on insert only while id is null, and keeps an
     * id the caller has already set.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty("表名")
    @TableField("TABLE_NAME_")
    private String tableName;

    @ApiModelProperty("数据类型（1新增，2修改，3删除）")
    @TableField("DATA_TYPE_")
    private Integer dataType;

    @ApiModelProperty("源数据ID")
    @TableField("SRC_ID_")
    private String srcId;

    @ApiModelProperty("创建时间")
    @TableField("CREATE_TIME_")
    private LocalDateTime createTime;
}
