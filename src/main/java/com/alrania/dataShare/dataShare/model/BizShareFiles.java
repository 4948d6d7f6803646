/*
 * Describes a file offered as a share resource. It is generated by running fileSql on the data
 * source named by dbAlias and stored at filePath. isCreate records whether generation has
 * happened. databaseId is carried only in memory.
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
 * 描述：共享资源文件实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_SHARE_FILES")
@ApiModel(value = "BizShareFiles对象", description = "数据资源--文件共享信息")
public class BizShareFiles extends AutoFillModel<BizShareFiles> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "共享数据资源ID")
    @TableField("TABLE_ID_")
    private String tableId;

    @ApiModelProperty(value = "共享资源数据文件名称")
    @TableField("FILE_NAME_")
    private String fileName;

    @ApiModelProperty(value = "共享资源数据文件共享描述")
    @TableField("FILE_CONTENT_")
    private String fileContent;

    /**
     * Its result is what fills the generated file.
     */
    @ApiModelProperty(value = "生成文件的查询SQL")
    @TableField("FILE_SQL_")
    private String fileSql;

    @ApiModelProperty(value = "文件存储路径")
    @TableField("FILE_PATH_")
    private String filePath;

    /**
     * The data source alias, the same kind of key that SysDataSourceManager.getByAlias resolves.
     */
    @ApiModelProperty(value = "数据源别名")
    @TableField("DB_ALIAS_")
    private String dbAlias;

    /**
     * Not mapped to a column, so it is never persisted or loaded by MyBatis-Plus.
     */
    @ApiModelProperty(value = "数据源ID")
    @TableField(exist = false)
    private String databaseId;

    /**
     * A "1"/"0" string, not a boolean.
     */
    @ApiModelProperty(value = "是否已生成文件（1是，0否）")
    @TableField("IS_CREATE_")
    private String isCreate;
}
