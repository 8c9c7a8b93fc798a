/*
 * Builds the map that a 37games web page is opened with: the page URL under "url" plus its
 * parameters. The FAQ, recharge, select-recharge and BBS pages share one builder, which takes the
 * URL from the SDK config by key and adds the game id, login account, server id and language of
 * the current user. The user-center page instead uses the URL that Games37LoginDao stored after
 * login, merged with the caller's extra entries.
 */
package com.lanrato.riversdk.games37.utils;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.games37.login.dao.Games37LoginDao;

import java.util.HashMap;
import java.util.Map;

/**
 * The URL (under "url") and the parameters of each 37games web page.
 */
public class Games37WebParamsWrapper {

    public static Map<String, Object> getFAQMap(Activity activity) {
        return getConfigPageMap("FAQ_URL");
    }

    public static Map<String, Object> getRechargeMap(Activity activity) {
        return getConfigPageMap("RECHARGE_URL");
    }

    public static Map<String, Object> getSelectChargeMap(Activity activity) {
        return getConfigPageMap("SELECT_RECHARGE_URL");
    }

    public static Map<String, Object> getBBSMap(Activity activity) {
        return getConfigPageMap("BBS_URL");
    }

    /**
     * The user-center URL stored after login, with extInfo's entries; null while none is stored.
     */
    public static Map<String, Object> getUserCenterMap(Activity activity, Bundle extInfo) {
        String url = Games37LoginDao.getInstance().getUserCenterUrl(activity);
        // Callers must check for null before opening the page.
        if (StringVerifyUtil.isEmpty(url)) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        if (extInfo != null) {
            for (String key : extInfo.keySet()) {
                // Bundle.get keeps each value's own type, so non-string extras go into the map as
                // objects.
                map.put(key, extInfo.get(key));
            }
        }
        // Put last, so an extInfo entry named url cannot replace the stored URL.
        map.put("url", url);
        return map;
    }

    private static Map<String, Object> getConfigPageMap(String urlKey) {
        SDKInformation.SdkConfigMap config = SDKInformation.getInstance().getSdkConfigMap();
        UserInformation user = UserInformation.getInstance();
        Map<String, Object> map = new HashMap<>();
        // Values are read at call time, so a server id or language set later shows up in the next
        // map.
        map.put("url", config.getStringData(urlKey));
        map.put("gameId", config.getStringData("PRODUCTID"));
        map.put("loginAccount", user.getLoginAccount());
        map.put("serverId", user.getServerId());
        map.put("language", user.getAppLanguage());
        return map;
    }
}
