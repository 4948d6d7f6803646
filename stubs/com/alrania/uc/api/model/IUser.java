// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.uc.api.model;

import java.util.List;

public interface IUser {
    String getUserId();

    String getAccount();

    String getFullname();

    boolean isAdmin();

    /** The ids of the roles the user holds. */
    List<String> getRoleIds();
}
