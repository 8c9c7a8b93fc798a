/*
 * Process-wide singleton for the current user: user id, login account and server id. The SDK
 * facade sets them on login, logout and server report. Only getInstance is synchronized; the
 * fields themselves are plain.
 */
package com.lanrato.riversdk.core.model;

import java.util.Locale;

public class UserInformation {

    private static UserInformation instance;

    private String userId;
    private String loginAccount;
    private String serverId;

    public static synchronized UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Derived from the default locale on each call, for example "en"; nothing is stored.
     */
    public String getAppLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
