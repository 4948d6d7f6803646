package com.alrania.dataShare.algorithm.dao;

import com.alrania.dataShare.algorithm.model.BizAlgorithmVersion;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 指标任务版本表 Mapper 接口
 * </p>
 *
 */
public interface BizAlgorithmVersionDao extends BaseMapper<BizAlgorithmVersion> {

    /**
     * 根据任务id获得最大的版本号
     * @param id 任务id
     * @return 版本号
     */
    @Select("select max(VERSION_CODE_) code from BIZ_ALGORITHM_VERSION where TASK_ID = #{id}")
    String getMaxVersionCode(String id) throws Exception;
}
