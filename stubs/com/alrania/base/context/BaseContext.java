// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.context;

import com.alrania.uc.api.impl.model.SettingsGroup;
import com.alrania.uc.api.impl.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class BaseContext {
    /** The current org's id followed by the ids of the orgs below it. */
    public List<String> getCurrentAndChildOrgIds() {
        SettingsGroup group = (SettingsGroup) ContextUtil.getCurrentGroup();
        List<String> ids = new ArrayList<>();
        ids.add(group.getGroupId());
        ids.addAll(group.getChildIds());
        return ids;
    }
}
