/*
 * Builds URLs for the SDK's web pages and launches web-view activities to show them. getUrl takes
 * the parameter map that getParams picks for a WebType, removes its "url" entry to use as the
 * base, and passes the remaining entries to the inherited parseMap2URL. Both openers put the same
 * class-path extras into an Intent; the payment opener also adds the purchase info and targets a
 * different activity. wrapperSessionRequestURL nests a page URL inside a login-redirect URL,
 * signed with an MD5 token over account, timestamp and a configured key. getUserCenterUrl
 * asynchronously fetches a user-center URL and stores it through Games37LoginDao.
 */
package com.lanrato.riversdk.games37.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.lanrato.riversdk.common.encrypt.MD5Util;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.CommonUtils;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.games37.login.dao.Games37LoginDao;
import com.lanrato.riversdk.games37.webview.Games37WebviewActivity;
import com.lanrato.riversdk.games37.webview.ThirdPayWebiewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Games37WebViewUtils extends WebViewUtil {

    /**
     * Key read from the user-center response JSON in getUserCenterUrl.
     */
    public static final String SDK_URL = "sdk_url";

    public static final String TAG = Games37WebViewUtils.class.getSimpleName();

    /**
     * 打开一个web窗口
     * @param activity
     * @param type
     * @param extInfo
     */
    public static void openWebView(Activity activity, WebType type, Bundle extInfo) {
        // Builds the URL for the type, then opens it; when getUrl yields an empty string, the
        // overload below logs it and opens nothing.
        openWebView(activity, getUrl(activity, type, extInfo));
    }

    public static void openSelectPaymentWebView(Activity activity, WebType type, PurchaseInfo purchaseInfo, Bundle extInfo) {
        // Same path as openWebView, except that the purchase info travels along to the payment
        // activity.
        openSelectPaymentWebView(activity, purchaseInfo, getUrl(activity, type, extInfo));
    }

    public static void openSelectPaymentWebView(Activity activity, PurchaseInfo purchaseInfo, String url) {
        // An empty URL returns before any Intent is built, so a type with no parameter map opens
        // no window.
        if (StringVerifyUtil.isEmpty(url)) {
            LogHelper.i(TAG, "openWebView the url is empty!");
            return;
        }

        Intent intent = new Intent(activity, ThirdPayWebiewActivity.class);
        intent.putExtra("JS_METHOD_CLASS_PATH", "com.lanrato.riversdk.games37.model.Games37JSMethod");
        intent.putExtra("INJECT_OBJECT_NAME", "sdkCtrl");
        intent.putExtra("ACTIVITY_PRESENTER_CLASS_PATH", "com.lanrato.riversdk.games37.presenter.WebViewActivityPresenter");
        intent.putExtra("EXTEND_VIEW_PATH", "com.lanrato.riversdk.games37.webview.Games37WebviewToolBar");
        // This extra is the only difference from openWebView's Intent apart from the target
        // activity class.
        intent.putExtra("purchase_info", purchaseInfo);

        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    /**
     * 打开WebView窗口
     * @param activity 调用的上下文对象
     * @param url webview加载地址
     */
    public static void openWebView(Activity activity, String url) {
        if (StringVerifyUtil.isEmpty(url)) {
            LogHelper.i(TAG, "openWebView the url is empty!");
            return;
        }

        Intent intent = new Intent(activity, Games37WebviewActivity.class);
        intent.putExtra("JS_METHOD_CLASS_PATH", "com.lanrato.riversdk.games37.model.Games37JSMethod");
        intent.putExtra("INJECT_OBJECT_NAME", "sdkCtrl");
        intent.putExtra("ACTIVITY_PRESENTER_CLASS_PATH", "com.lanrato.riversdk.games37.presenter.WebViewActivityPresenter");
        intent.putExtra("EXTEND_VIEW_PATH", "com.lanrato.riversdk.games37.webview.Games37WebviewToolBar");
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }


    /**
     * 获取当前打开的对象的参数内容
     * @param activity
     * @param type
     * @param extInfo
     * @return
     */
    public static Map<String, Object> getParams(Activity activity, WebType type, Bundle extInfo) {
        // Stays null for any type without a case, and getUrl turns that into an empty URL.
        Map<String, Object> map=null;
        switch (type) {
            case FAQ:
                map = Games37WebParamsWrapper.getFAQMap(activity);
                break;
            case RECHARGE:
                map = Games37WebParamsWrapper.getRechargeMap(activity);
                break;
            case SELECT_RECHARGE:
                map = Games37WebParamsWrapper.getSelectChargeMap(activity);
                break;
            case BBS:
                map = Games37WebParamsWrapper.getBBSMap(activity);
                break;
            case ACCOUNT:
                // Only ACCOUNT passes extInfo on; every other type ignores it.
                map = Games37WebParamsWrapper.getUserCenterMap(activity, extInfo);
                break;
            default:
                break;
        }
        return map;
    }

    /**
     * 获取Web打开的URL
     * @param activity 上下文对象
     * @param type web打开的类型
     * @param extInfo 添加一些其他的信息
     * @return
     */
    public static String getUrl(Activity activity, WebType type, Bundle extInfo) {
        Map<String, Object> map = getParams(activity, type, extInfo);
        // Returned unchanged when there is no map or it is empty, which the openers treat as
        // nothing to open.
        String url = "";
        if(map!=null && !map.isEmpty()){
            // Removing "url" makes it the base rather than a parameter, so a map {url: U, a: 1}
            // hands U and {a: 1} to parseMap2URL.
            url = map.remove("url").toString();
            url = parseMap2URL(url, map);
        }
        return url;
    }

    /**
     * 通过会员中心静默登录时需要重新包装一下打开url
     * @param activity
     * @param type
     * @param extInfo
     * @return
     */
    public static String wrapperSessionRequestURL(Activity activity, WebType type, Bundle extInfo) {
        // The page URL is built first and then becomes the forward target of the login URL.
        String forwordURL = getUrl(activity, type, extInfo);
        return wrapperSessionRequestURL(activity, forwordURL, extInfo);
    }

    /**
     * 构造通过会员中心静默登录打开页面的URL
     * @param activity
     * @param forwordURL
     * @param extInfo
     * @return
     */
    public static String wrapperSessionRequestURL(Activity activity, String forwordURL, Bundle extInfo) {
        String loginAccount = UserInformation.getInstance().getLoginAccount();
        // The same timestamp goes into the token and is sent as timeStamp, so both must come from
        // this one value.
        String timeStamp = CommonUtils.getSystemTimeMillis();
        String passportKey = SDKInformation.getInstance().getSdkConfigMap().getStringData("PASSPORTKEY");
        String language = UserInformation.getInstance().getAppLanguage();
        String gameId = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID");
        String serverId = UserInformation.getInstance().getServerId();
        // Token is the MD5 of account, timestamp and PASSPORTKEY concatenated in that order with
        // no separator; changing the order or any part changes the token.
        String token = MD5Util.getMd5(loginAccount + timeStamp + passportKey);

        Map<String, Object> map = new HashMap<String, Object>();

        // 携带到服务端的参数
        map.put("loginName", loginAccount);
        // The account is sent under both loginName and loginAccount.
        map.put("loginAccount", loginAccount);
        map.put("token", token);
        map.put("timeStamp", timeStamp);


        // These parameters are added to the page URL itself, not to the login URL.
        Map<String, Object> forwardparams = new HashMap<>();
        forwardparams.put("origin", "android");
        forwardparams.put("loginAccount", loginAccount);
        forwardparams.put("language", language);
        // Device API level as an int, for example 28 on Android 9.
        forwardparams.put("apiLevel", Build.VERSION.SDK_INT);
        forwardparams.put("gameId", gameId);
        forwardparams.put("serverId", serverId);

        // 服务端重定向到客户端的URL
        map.put("forward", parseMap2URL(forwordURL, forwardparams));

        String sessionRedirectURL = "https://mpassport.sdkvendor.example/login/dirLogin";
        // The result carries loginName, loginAccount, token, timeStamp and forward on a fixed
        // login endpoint.
        return parseMap2URL(sessionRedirectURL, map);
    }


    /**
     * Returns nothing; the URL is saved only when the call succeeds, and failures and errors are
     * dropped silently.
     */
    public static void getUserCenterUrl(final Activity activity) {
        BusinessCallUtil.getUserCenterInfo(activity, new ResultCallback<JSONObject>() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(int code, JSONObject data) {
                if(data!=null){
                    try {
                        // getString throws JSONException when sdk_url is missing; that is logged
                        // and nothing is stored.
                        String sdk_url = data.getString(SDK_URL);
                        Games37LoginDao.getInstance().setUserCenterUrl(activity,sdk_url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogHelper.e(TAG, "getUserCenterUrl failed msg = " + e.toString());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });



    }
}
