/*
 * Maps the USER_DORIS table with only its ID_ key, which MyBatis-Plus assigns on insert when it is
 * empty.
 */
package com.alrania.dataShare.doris.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 描述：UserDoris实体对象
 */
@Data
@TableName("USER_DORIS")
public class UserDoris {

    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;
}
