// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.sysConfig.persistence.manager;

/** Injected by the catalog controllers and never called. */
public interface SysTypeManager {
}
