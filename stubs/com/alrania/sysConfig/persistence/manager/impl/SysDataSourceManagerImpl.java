// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.sysConfig.persistence.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.sysConfig.persistence.dao.SysDataSourceDao;
import com.alrania.sysConfig.persistence.manager.SysDataSourceManager;
import com.alrania.sysConfig.persistence.model.SysDataSource;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.sql.Connection;
import java.sql.DriverManager;

import org.springframework.stereotype.Service;

@Service
public class SysDataSourceManagerImpl extends BaseManagerImpl<SysDataSourceDao, SysDataSource> implements SysDataSourceManager {

    @Override
    public boolean checkConnection(SysDataSource dataSource) {
        try {
            if (StringUtil.isNotEmpty(dataSource.getDriverClassName())) {
                Class.forName(dataSource.getDriverClassName());
            }
            DriverManager.setLoginTimeout(10);
            try (Connection connection = DriverManager.getConnection(dataSource.getUrl(), dataSource.getUserName(), dataSource.getPassword())) {
                return connection.isValid(10);
            }
        } catch (Exception e) {
            log.warn("connection to " + dataSource.getUrl() + " failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isAliasExist(String alias) {
        return count(new LambdaQueryWrapper<SysDataSource>().eq(SysDataSource::getAlias, alias)) > 0;
    }

    @Override
    public SysDataSource getByAlias(String alias) {
        return getOne(new LambdaQueryWrapper<SysDataSource>().eq(SysDataSource::getAlias, alias));
    }

    @Override
    public void update(SysDataSource entity) {
        SysDataSource old = get(entity.getId());
        super.update(entity);
        // The pool of the alias is built again from the new settings on its next use.
        if (old != null) {
            DataSourceUtil.evict(old.getAlias());
        }
    }
}
