// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.datasource;

import com.alrania.base.util.DataSourceUtil;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.AbstractDataSource;

/** The platform database, or the registered alias the current thread switched to. */
public class RoutingDataSource extends AbstractDataSource {
    private final DataSource platform;

    public RoutingDataSource(DataSource platform) {
        this.platform = platform;
    }

    private DataSource current() {
        String alias = DatabaseContext.getCurrentAlias();
        return alias == null ? platform : DataSourceUtil.getDataSourceByAlias(alias);
    }

    @Override
    public Connection getConnection() throws SQLException {
        return current().getConnection();
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return current().getConnection(username, password);
    }
}
