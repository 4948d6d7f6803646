// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
// Sign-in is not rebuilt: a plain stand-in whose current user and org come from the settings (uc.*).
package com.alrania.uc.api.impl.model;

import com.alrania.uc.api.model.IUser;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SettingsUser implements IUser {
    private String userId = "1";
    private String account = "admin";
    private String fullname = "admin";
    private boolean admin;
    private List<String> roleIds = new ArrayList<>();
}
