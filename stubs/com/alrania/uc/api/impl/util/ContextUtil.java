// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
// Sign-in is not rebuilt: the current user and org come from the settings (uc.*), except in a request that
// carries a token issued here (issueToken), which runs as the token's account (see TokenFilter).
package com.alrania.uc.api.impl.util;

import com.alrania.uc.api.impl.model.SettingsGroup;
import com.alrania.uc.api.impl.model.SettingsUser;
import com.alrania.uc.api.model.IGroup;
import com.alrania.uc.api.model.IUser;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ContextUtil {
    private static SettingsUser user = new SettingsUser();
    private static SettingsGroup group = new SettingsGroup();
    /** Accounts signed in by token (token -> account), and the account a request's token gave. */
    private static final Map<String, IUser> TOKENS = new ConcurrentHashMap<>();
    private static final ThreadLocal<IUser> REQUEST_USER = new ThreadLocal<>();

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

    /** The account of the request's token, else the settings user. */
    public static IUser getCurrentUser() {
        IUser current = REQUEST_USER.get();
        return current != null ? current : user;
    }

    /** Signs a (non-admin) platform account in and returns its token. */
    public static String issueToken(String account, String fullname) {
        SettingsUser tokenUser = new SettingsUser();
        tokenUser.setUserId(account);
        tokenUser.setAccount(account);
        tokenUser.setFullname(fullname == null ? account : fullname);
        tokenUser.setAdmin(false);
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, tokenUser);
        return token;
    }

    /** The account of a token, or null when the token is unknown. */
    public static IUser getUserByToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** Makes the account the current user of this thread's request; null clears it. */
    public static void setRequestUser(IUser requestUser) {
        if (requestUser == null) {
            REQUEST_USER.remove();
        } else {
            REQUEST_USER.set(requestUser);
        }
    }

    public static String getCurrentUserName() {
        return getCurrentUser().getFullname();
    }

    public static IGroup getCurrentGroup() {
        return group;
    }
}
