/*
 * A share consumer, the third-party caller that is authorized on share resources. It holds a
 * unique code, an optional platform login account, and an access/secret key pair generated on
 * registration and used to obtain tokens. isDele is the MyBatis-Plus logical-delete flag.
 */
package com.alrania.dataShare.dataShare.model;

import com.alrania.base.entity.AutoFillModel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import com.baomidou.mybatisplus.annotation.TableLogic;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <pre>
 * 描述：第三方调用者（共享需求方）实体对象
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("BIZ_SHARE_CONSUMER")
@ApiModel(value = "BizShareConsumer对象", description = "数据资产--共享需求方")
public class BizShareConsumer extends AutoFillModel<BizShareConsumer> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * Uniqueness is enforced by the manager's check before insert and update, not by this class.
     */
    @ApiModelProperty(value = "第三方调用者_编码【唯一值】")
    @TableField("CONSUMER_CODE_")
    private String consumerCode;

    @ApiModelProperty(value = "第三方调用者_名称")
    @TableField("CONSUMER_NAME_")
    private String consumerName;

    @ApiModelProperty(value = "应用名称")
    @TableField("APP_NAME_")
    private String appName;

    /**
     * Also checked against other consumers' codes and accounts together, in one OR query.
     */
    @ApiModelProperty(value = "平台登录账号（默认为调用者编码）")
    @TableField("LOGIN_USER_")
    private String loginUser;

    @ApiModelProperty(value = "accessKey（注册时生成）")
    @TableField("ACCESS_KEY_")
    private String accessKey;

    /**
     * Stored as generated. Token requests send its SHA-256 hex, which the manager compares against
     * a hash of this value.
     */
    @ApiModelProperty(value = "secretKey（注册时生成，取token时传其SHA-256十六进制摘要）")
    @TableField("SECRET_KEY_")
    private String secretKey;

    @ApiModelProperty(value = "删除标记（1已删除，0未删除）")
    @TableField("IS_DELE_")
    @TableLogic
    private String isDele;
}
