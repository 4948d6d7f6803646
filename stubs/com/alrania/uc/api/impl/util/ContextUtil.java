// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
// Sign-in is not rebuilt: a plain stand-in whose current user and org come from the settings (uc.*).
package com.alrania.uc.api.impl.util;

import com.alrania.uc.api.impl.model.SettingsGroup;
import com.alrania.uc.api.impl.model.SettingsUser;
import com.alrania.uc.api.model.IGroup;
import com.alrania.uc.api.model.IUser;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ContextUtil {
    private static SettingsUser user = new SettingsUser();
    private static SettingsGroup group = new SettingsGroup();

    @Bean
    @ConfigurationProperties("uc.user")
    public SettingsUser settingsUser() {
        return user;
    }

    @Bean
    @ConfigurationProperties("uc.org")
    public SettingsGroup settingsGroup() {
        return group;
    }

    public static IUser getCurrentUser() {
        return user;
    }

    public static String getCurrentUserName() {
        return getCurrentUser().getFullname();
    }

    public static IGroup getCurrentGroup() {
        return group;
    }
}
