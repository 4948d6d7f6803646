// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.sysConfig.persistence.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.sysConfig.persistence.model.SysDataSource;

public interface SysDataSourceManager extends BaseManager<SysDataSource> {
    /** Opens a JDBC connection with the given settings: true when it opens. */
    boolean checkConnection(SysDataSource dataSource);

    boolean isAliasExist(String alias);

    SysDataSource getByAlias(String alias);
}
