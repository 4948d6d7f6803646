package com.alrania.dataShare.dataShare.dao;

import com.alrania.dataShare.dataShare.model.BizShareMould;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <pre>
 * 描述：共享模板信息表 Dao接口
 * </pre>
 */
public interface BizShareMouldDao extends BaseMapper<BizShareMould> {

}
