package com.alrania.dataShare.algorithm.vo;

import com.alrania.dataShare.algorithm.model.BizAlgorithmReason;
import com.alrania.dataShare.algorithm.model.BizAlgorithmVersion;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 封装任务信息和版本信息
 *
 */
@Data
public class TaskVersionVo {

    /**
     * 版本信息
     */
    @ApiModelProperty("版本信息")
    private BizAlgorithmVersion version;

    /**
     * 指标逻辑关系表
     */
    @ApiModelProperty("指标逻辑关系表")
    private List<BizAlgorithmReason> reasonList;

    /**
     * 是否为另存为操作
     */
    @ApiModelProperty("是否另存为 0否 1是")
    private Integer saveAS;
}
