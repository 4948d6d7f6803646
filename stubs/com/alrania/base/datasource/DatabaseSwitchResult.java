// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.datasource;

/** The switch of the thread to an alias; closing it goes back to the datasource before. */
public class DatabaseSwitchResult implements AutoCloseable {
    private final String dbType;
    private final String previousAlias;

    DatabaseSwitchResult(String dbType, String previousAlias) {
        this.dbType = dbType;
        this.previousAlias = previousAlias;
    }

    /** The database type of the alias switched to: mysql, postgresql, oracle or sqlserver. */
    public String getDbType() {
        return dbType;
    }

    @Override
    public void close() {
        DatabaseContext.switchTo(previousAlias);
    }
}
