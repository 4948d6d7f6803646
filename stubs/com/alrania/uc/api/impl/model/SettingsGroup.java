// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
// Sign-in is not rebuilt: a plain stand-in whose current user and org come from the settings (uc.*).
package com.alrania.uc.api.impl.model;

import com.alrania.uc.api.model.IGroup;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SettingsGroup implements IGroup {
    private String groupId = "1";
    /** The orgs below this one. */
    private List<String> childIds = new ArrayList<>();
}
