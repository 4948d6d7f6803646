// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.datasource;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.sysConfig.persistence.manager.SysDataSourceManager;
import com.alrania.sysConfig.persistence.model.SysDataSource;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * Switches the current thread's default DataSource (and so the injected JdbcTemplate) to a
 * registered alias. A transaction that is already open keeps the connection it started with.
 */
@Component
public class DatabaseContext {
    private static final ThreadLocal<String> CURRENT_ALIAS = new ThreadLocal<>();

    @Resource
    private SysDataSourceManager sysDataSourceManager;

    public DatabaseSwitchResult setDataSource(String dbAlias) {
        SysDataSource dataSource = sysDataSourceManager.getByAlias(dbAlias);
        if (dataSource == null) {
            throw new ApplicationException("数据源别名【" + dbAlias + "】不存在");
        }
        String previous = CURRENT_ALIAS.get();
        // The alias's pool is built now, while its registry row can still be read from the platform database.
        DataSourceUtil.getDataSourceByAlias(dbAlias);
        switchTo(dbAlias);
        return new DatabaseSwitchResult(dataSource.getDbType(), previous);
    }

    /** The alias the current thread works on, or null for the platform database. */
    public static String getCurrentAlias() {
        return CURRENT_ALIAS.get();
    }

    static void switchTo(String alias) {
        if (alias == null) {
            CURRENT_ALIAS.remove();
        } else {
            CURRENT_ALIAS.set(alias);
        }
    }
}
