// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.sysConfig.persistence.dao;

import com.alrania.sysConfig.persistence.model.SysDataSource;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface SysDataSourceDao extends BaseMapper<SysDataSource> {
}
