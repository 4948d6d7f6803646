// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.util;

import com.alrania.base.exception.ApplicationException;
import com.alrania.sysConfig.persistence.manager.SysDataSourceManager;
import com.alrania.sysConfig.persistence.model.SysDataSource;
import com.zaxxer.hikari.HikariDataSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/** A pooled DataSource and JdbcTemplate per alias of the datasource registry, built on first use. */
public class DataSourceUtil {
    private static final Map<String, HikariDataSource> DATA_SOURCES = new ConcurrentHashMap<>();

    public static JdbcTemplate getJdbcTempByDsAlias(String alias) {
        return new JdbcTemplate(getDataSourceByAlias(alias));
    }

    public static DataSource getDataSourceByAlias(String alias) {
        return DATA_SOURCES.computeIfAbsent(alias, key -> {
            SysDataSource sysDataSource = AppUtil.getBean(SysDataSourceManager.class).getByAlias(key);
            if (sysDataSource == null) {
                throw new ApplicationException("数据源别名【" + key + "】不存在");
            }
            HikariDataSource dataSource = new HikariDataSource();
            dataSource.setPoolName("alias-" + key);
            if (StringUtil.isNotEmpty(sysDataSource.getDriverClassName())) {
                dataSource.setDriverClassName(sysDataSource.getDriverClassName());
            }
            dataSource.setJdbcUrl(sysDataSource.getUrl());
            dataSource.setUsername(sysDataSource.getUserName());
            dataSource.setPassword(sysDataSource.getPassword());
            dataSource.setMaximumPoolSize(4);
            dataSource.setMinimumIdle(0);
            return dataSource;
        });
    }

    /** Closes the pool of an alias whose settings changed. */
    public static void evict(String alias) {
        HikariDataSource dataSource = alias == null ? null : DATA_SOURCES.remove(alias);
        if (dataSource != null) {
            dataSource.close();
        }
    }
}
