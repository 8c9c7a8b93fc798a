/*
 * Keeps login-related strings in one private SharedPreferences file through a shared singleton:
 * the user-center URL, the last login way and id, and a device id that is generated on first read.
 * Every getter returns an empty string when its key is absent, so callers test for emptiness
 * rather than null. Writes use apply, so they are queued to disk in the background, while later
 * reads in the same process already see the new values.
 */
package com.lanrato.riversdk.games37.login.dao;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the user-center URL, the last login (way and id) for auto login, and this install's device id.
 */
public class Games37LoginDao {

    private static final String PREFS = "games37_login";
    private static final String USER_CENTER_URL = "user_center_url";
    private static final String LOGIN_WAY = "login_way";
    private static final String LOGIN_ID = "login_id";
    private static final String DEVICE_ID = "device_id";

    private static Games37LoginDao instance;

    public static synchronized Games37LoginDao getInstance() {
        if (instance == null) {
            instance = new Games37LoginDao();
        }
        return instance;
    }

    /**
     * The file is looked up on each call, and any Context of the app reaches the same file.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setUserCenterUrl(Context context, String url) {
        prefs(context).edit().putString(USER_CENTER_URL, url).apply();
    }

    public String getUserCenterUrl(Context context) {
        return prefs(context).getString(USER_CENTER_URL, "");
    }

    /**
     * A null way forgets the saved login.
     */
    public void saveLogin(Context context, String way, String id) {
        // Way and id are written in one edit, so they are committed together.
        prefs(context).edit().putString(LOGIN_WAY, way).putString(LOGIN_ID, id).apply();
    }

    public String getLoginWay(Context context) {
        return prefs(context).getString(LOGIN_WAY, "");
    }

    public String getLoginId(Context context) {
        return prefs(context).getString(LOGIN_ID, "");
    }

    /**
     * Synchronized so that two first calls cannot each generate and store a different UUID; once
     * stored, the same id is returned on every later call.
     */
    public synchronized String getDeviceId(Context context) {
        String deviceId = prefs(context).getString(DEVICE_ID, "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            prefs(context).edit().putString(DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
