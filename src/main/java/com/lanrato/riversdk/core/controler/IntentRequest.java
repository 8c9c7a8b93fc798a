/*
 * Hands an activity's launch intent to SocialShareManager for deep-link data and only logs the
 * outcome. Data and failure are logged at info level, and errors at error level. Nothing is
 * returned to the caller, so the result is visible only in the log.
 */
package com.lanrato.riversdk.core.controler;

import android.app.Activity;
import android.content.Intent;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.share.SocialShareManager;

import java.util.Map;

public class IntentRequest {

    /**
     * Tag for all three deep-link log lines.
     */
    public static final String TAG = IntentRequest.class.getSimpleName();

    /**
     * Reads the deep link that started the activity and logs what comes back.
     */
    public static void handleInboundIntent(Activity activity, Intent intent) {
        SocialShareManager.getInstance().getDeepLinkData(activity, intent, new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(int code, Map<String, String> data) {
                LogHelper.i(TAG, "deeplink: " + data);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogHelper.i(TAG, "deeplink: " + code + " " + msg);
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.e(TAG, "deeplink: " + code + " " + msg);
            }
        });
    }
}
