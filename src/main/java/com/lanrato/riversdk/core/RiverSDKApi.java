/*
 * Exposes the SDK to a game as callback-driven calls that answer with an int code and a string
 * map. Code 1 means success, -1 a user cancel, and other codes a failure with "msg". Every login
 * path ends in login, which sends a way, an id and the device to BusinessCallUtil. On success,
 * login stores the user in UserInformation and saves the way and id through Games37LoginDao for
 * auto-login. Google and Facebook logins and binds first call signIn to get the platform id.
 * Config fields come from SDKInformation; they read as "" until sqSDKInit has loaded it.
 */
package com.lanrato.riversdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.controler.IntentRequest;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.functions.facebook.FacebookWrapper;
import com.lanrato.riversdk.functions.google.GoogleWrapper;
import com.lanrato.riversdk.games37.login.dao.Games37LoginDao;
import com.lanrato.riversdk.games37.utils.BusinessCallUtil;
import com.lanrato.riversdk.games37.utils.Games37WebViewUtils;
import com.lanrato.riversdk.games37.webview.Games37WebviewActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's facade for one platform: init, login, binding, purchase, prices, FAQ and server code.
 */
public class RiverSDKApi {

    public static final String TAG = RiverSDKApi.class.getSimpleName();

    /**
     * Login way strings sent to the server and saved with the login; auto-login replays the saved
     * one verbatim.
     */
    private static final String WAY_GUEST = "guest";
    private static final String WAY_GOOGLE = "google";
    private static final String WAY_FACEBOOK = "facebook";

    /**
     * Only echoed back in the init result map.
     */
    private final String ptCode;

    public RiverSDKApi(String ptCode) {
        this.ptCode = ptCode;
    }

    /**
     * Loads the asset config into the shared SDKInformation. An IOException answers 0 with the
     * exception text. Otherwise it answers 1 with the package name, the config ids ("" for missing
     * keys), ptCode and the device id.
     */
    public void sqSDKInit(Activity activity, SDKCallback callback) {
        Map<String, String> map = new HashMap<>();
        try {
            SDKInformation.getInstance().load(activity);
        } catch (IOException e) {
            map.put("msg", e.toString());
            callback.onResult(0, map);
            return;
        }
        SDKInformation.SdkConfigMap config = SDKInformation.getInstance().getSdkConfigMap();
        map.put("packageName", activity.getPackageName());
        map.put("gid", config.getStringData("PRODUCTID"));
        map.put("pid", config.getStringData("PID"));
        map.put("ptCode", ptCode);
        map.put("device", Games37LoginDao.getInstance().getDeviceId(activity));
        map.put("channelId", config.getStringData("CHANNELID"));
        callback.onResult(1, map);
    }

    /**
     * Passes the launching intent on for deep-link handling; meant to be called from the host's
     * onCreate.
     */
    public void onCreate(Activity activity) {
        IntentRequest.handleInboundIntent(activity, activity.getIntent());
    }

    /**
     * Replays the last saved login. With no saved way it answers 0 with a localized message;
     * otherwise it logs in with the saved way and id.
     */
    public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
        String way = Games37LoginDao.getInstance().getLoginWay(activity);
        if (StringVerifyUtil.isEmpty(way)) {
            callback.onResult(0, msgMap(activity, "r1_no_saved_login"));
            return;
        }
        login(activity, way, Games37LoginDao.getInstance().getLoginId(activity), callback);
    }

    public void sqSDKGuestLogin(Activity activity, SDKCallback callback) {
        // Guest login sends the device id both as the account id and as the device.
        login(activity, WAY_GUEST, Games37LoginDao.getInstance().getDeviceId(activity), callback);
    }

    public void sqSDKGoogleLogin(Activity activity, SDKCallback callback) {
        platformLogin(activity, UserType.GOOGLE_TYPE, callback);
    }

    public void sqSDKFacebookLogin(Activity activity, SDKCallback callback) {
        platformLogin(activity, UserType.FACEBOOK_TYPE, callback);
    }

    /**
     * Shows a list dialog of three ways. Index 0 is guest, 1 is Google and anything else is
     * Facebook. Cancelling the dialog answers -1; picking an item does not trigger the cancel
     * listener.
     */
    public void sqSDKPresentLoginView(final Activity activity, final SDKCallback callback) {
        String[] ways = {text(activity, "r1_login_guest"), text(activity, "r1_login_google"), text(activity, "r1_login_facebook")};
        new AlertDialog.Builder(activity).setItems(ways, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    sqSDKGuestLogin(activity, callback);
                } else {
                    // Index 2 falls through to Facebook here.
                    platformLogin(activity, which == 1 ? UserType.GOOGLE_TYPE : UserType.FACEBOOK_TYPE, callback);
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onResult(-1, msgMap(activity, "r1_user_cancel"));
            }
        }).show();
    }

    /**
     * Logged in means UserInformation holds a non-blank user id. This is in-memory state only:
     * login sets it and logout clears it.
     */
    public boolean sqSDKhasLogin() {
        return !StringVerifyUtil.isEmpty(UserInformation.getInstance().getUserId());
    }

    /**
     * Clears the memory state and the saved login, so a later auto-login answers 0; it always
     * answers 1 with an empty map.
     */
    public void sqSDKLogout(Activity activity, SDKCallback callback) {
        UserInformation.getInstance().setUserId(null);
        UserInformation.getInstance().setLoginAccount(null);
        Games37LoginDao.getInstance().saveLogin(activity, null, null);
        callback.onResult(1, new HashMap<String, String>());
    }

    /**
     * Requires a current login, then signs in to the platform and sends that platform id to the
     * bind call. A failed or cancelled sign-in reaches the caller with its own code and map
     * unchanged.
     */
    public void sqSDKBindPlatform(final Activity activity, final UserType type, final SDKCallback callback) {
        if (!sqSDKhasLogin()) {
            callback.onResult(0, msgMap(activity, "r1_not_login"));
            return;
        }
        signIn(activity, type, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {
                if (code == 1) {
                    BusinessCallUtil.bind(activity, way(type), map.get("id"), bindAnswer(activity, callback));
                } else {
                    callback.onResult(code, map);
                }
            }
        });
    }

    /**
     * Unbind needs only a current login, with no platform sign-in.
     */
    public void sqSDKUnbindPlatform(Activity activity, UserType type, SDKCallback callback) {
        if (!sqSDKhasLogin()) {
            callback.onResult(0, msgMap(activity, "r1_not_login"));
            return;
        }
        BusinessCallUtil.unbind(activity, way(type), bindAnswer(activity, callback));
    }

    /**
     * Hands a PurchaseInfo to the Google wrapper. Success answers 1 with productId, cpOrderId and
     * the wrapper's orderId. Failure answers the wrapper's error code with msg and productId.
     */
    public void sqSDKInAppPurchase(Activity activity, String roleId, String roleName, String roleLevel, String serverId,
                                   final String productId, final String cpOrderId, String remark, final SDKCallback callback) {
        PurchaseInfo purchaseInfo = new PurchaseInfo(roleId, roleName, roleLevel, serverId, productId, cpOrderId, remark);
        GoogleWrapper.getInstance().purchase(activity, purchaseInfo, new GoogleWrapper.GoogleCallback<String>() {
            @Override
            public void onSuccess(String orderId) {
                Map<String, String> map = new HashMap<>();
                map.put("productId", productId);
                map.put("cpOrderId", cpOrderId);
                map.put("orderId", orderId);
                callback.onResult(1, map);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                Map<String, String> map = map("msg", errorDesc);
                map.put("productId", productId);
                callback.onResult(errorCode, map);
            }
        });
    }

    /**
     * Always answers 1, passing through whatever map querySkuDetails returns.
     */
    public void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> skus, SDKCallback callback) {
        callback.onResult(1, GoogleWrapper.getInstance().querySkuDetails(skus));
    }

    /**
     * Reports show and dismiss by watching activity lifecycles across the whole application. The
     * watcher is registered before the page opens, so its creation is not missed. Creating any
     * Games37WebviewActivity triggers onViewShow.
     */
    public void sqSDKPresentFAQView(final Activity activity, final ShowViewCallback callback) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
                if (created instanceof Games37WebviewActivity) {
                    callback.onViewShow();
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed instanceof Games37WebviewActivity) {
                    // Unregistering on the first destroyed web view means each call reports one
                    // dismiss; each call adds its own watcher.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    callback.onViewDismiss();
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        Games37WebViewUtils.openWebView(activity, WebViewUtil.WebType.FAQ, null);
    }

    /**
     * Stores the server id in shared state, then reports it. The method takes no callback, so the
     * outcome only reaches the log.
     */
    public void sqSDKReportServerCode(Activity activity, String serverId) {
        UserInformation.getInstance().setServerId(serverId);
        // The inner callback logs every outcome. Failure and error reach it through ServerAnswer,
        // and onSuccess is overridden to log success with an empty map.
        BusinessCallUtil.reportServerCode(activity, new ServerAnswer(new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {
                LogHelper.i(TAG, "reportServerCode: " + code + " " + map);
            }
        }) {
            @Override
            public void onSuccess(int code, JSONObject data) {
                callback.onResult(code, new HashMap<String, String>());
            }
        });
    }

    /**
     * Signs in, then logs in to the server with the platform id under the matching way; sign-in
     * failures pass straight through to the caller.
     */
    private void platformLogin(final Activity activity, final UserType type, final SDKCallback callback) {
        signIn(activity, type, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {
                if (code == 1) {
                    login(activity, way(type), map.get("id"), callback);
                } else {
                    callback.onResult(code, map);
                }
            }
        });
    }

    /**
     * Signs in to Google or Facebook and answers 1 with that platform's user id under "id".
     */
    private void signIn(final Activity activity, UserType type, final SDKCallback callback) {
        // Any type other than GOOGLE_TYPE takes the Facebook path.
        if (type == UserType.GOOGLE_TYPE) {
            GoogleWrapper.getInstance().signIn(activity, new GoogleWrapper.GoogleCallback<String>() {
                @Override
                public void onSuccess(String id) {
                    callback.onResult(1, map("id", id));
                }

                @Override
                public void onFailed(int errorCode, String errorDesc) {
                    callback.onResult(errorCode, map("msg", errorDesc));
                }
            });
        } else {
            FacebookWrapper.getInstance().facebookLogin(activity, false, 0, new FacebookWrapper.FBCallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    // The Facebook id is read from the bundle's "fbid" key; a missing key gives a
                    // null id.
                    callback.onResult(1, map("id", bundle.getString("fbid")));
                }

                @Override
                public void onFailed(int errorCode, String errorDesc) {
                    callback.onResult(errorCode, map("msg", errorDesc));
                }

                @Override
                public void onCancel() {
                    callback.onResult(-1, msgMap(activity, "r1_user_cancel"));
                }
            });
        }
    }

    /**
     * On success it updates UserInformation, saves the way and id, and answers 1. The map holds
     * the chosen server fields, where optString gives "" for absent keys, plus device, gameCode
     * and channelId from config. Failures arrive through ServerAnswer.
     */
    private void login(final Activity activity, final String way, final String id, SDKCallback callback) {
        final String device = Games37LoginDao.getInstance().getDeviceId(activity);
        BusinessCallUtil.login(activity, way, id, device, new ServerAnswer(callback) {
            @Override
            public void onSuccess(int code, JSONObject data) {
                UserInformation.getInstance().setUserId(data.optString("userId"));
                UserInformation.getInstance().setLoginAccount(data.optString("loginAccount"));
                // Saved only after the server accepts, so a failed login leaves the previous saved
                // way in place.
                Games37LoginDao.getInstance().saveLogin(activity, way, id);
                // Runs after the user id is set; its return value is not kept here.
                Games37WebViewUtils.getUserCenterUrl(activity);
                Map<String, String> map = copy(data, "userId", "sign", "timeStamp", "is_gp_bind", "is_fb_bind");
                map.put("device", device);
                map.put("gameCode", SDKInformation.getInstance().getSdkConfigMap().getStringData("GAMECODE"));
                map.put("channelId", SDKInformation.getInstance().getSdkConfigMap().getStringData("CHANNELID"));
                callback.onResult(1, map);
            }
        });
    }

    /**
     * Shared success handling for bind and unbind. It answers 1 with userId, both bind flags,
     * isLogout, device and gameCode; failures go through ServerAnswer.
     */
    private ServerAnswer bindAnswer(final Activity activity, SDKCallback callback) {
        return new ServerAnswer(callback) {
            @Override
            public void onSuccess(int code, JSONObject data) {
                Map<String, String> map = copy(data, "userId", "is_gp_bind", "is_fb_bind", "isLogout");
                map.put("device", Games37LoginDao.getInstance().getDeviceId(activity));
                map.put("gameCode", SDKInformation.getInstance().getSdkConfigMap().getStringData("GAMECODE"));
                callback.onResult(1, map);
            }
        };
    }

    /**
     * Any non-Google type maps to "facebook".
     */
    private static String way(UserType type) {
        return type == UserType.GOOGLE_TYPE ? WAY_GOOGLE : WAY_FACEBOOK;
    }

    /**
     * Copies only the listed keys; absent keys become "" rather than being left out.
     */
    private static Map<String, String> copy(JSONObject data, String... keys) {
        Map<String, String> map = new HashMap<>();
        for (String key : keys) {
            map.put(key, data.optString(key));
        }
        return map;
    }

    private static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * An unknown name gives id 0, which getString rejects with Resources.NotFoundException.
     */
    private static String text(Activity activity, String name) {
        return activity.getString(ResourceUtils.getStringId(activity, name));
    }

    /**
     * The usual error map: "msg" holding the localized string.
     */
    private static Map<String, String> msgMap(Activity activity, String name) {
        return map("msg", text(activity, name));
    }

    /**
     * A server answer whose failure and error both reach the callback with the code and "msg".
     */
    private abstract static class ServerAnswer implements ResultCallback<JSONObject> {

        /**
         * The caller's callback; subclasses send their success result here.
         */
        protected final SDKCallback callback;

        ServerAnswer(SDKCallback callback) {
            this.callback = callback;
        }

        /**
         * Failure and error are answered alike, so callers can tell them apart only by code.
         */
        @Override
        public void onFailure(int code, String msg) {
            callback.onResult(code, map("msg", msg));
        }

        @Override
        public void onError(int code, String msg) {
            callback.onResult(code, map("msg", msg));
        }
    }
}
