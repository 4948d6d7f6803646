// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.conf;

/** A module's additions to the security settings. Sign-in is not rebuilt, so nothing reads them. */
public interface WebSecurityExtend {
    /** POST URLs that need no sign-in. */
    String[] getIgnoringPostUrl();
}
