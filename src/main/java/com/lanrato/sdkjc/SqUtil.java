/*
 * Routes game-side requests to RiverSDKApi for login, account binding, purchases, price queries,
 * the FAQ view and server reports, and to AppsFlyer for event tracking. Each result goes back
 * through AndroidToUnity.SendSDKMessage as an event name plus a JSON string. Init stores the
 * activity and creates the shared RiverSDKApi, and most other methods read both static fields, so
 * Init must run first. Inputs arrive as JSON strings parsed by AndroidToUnity helpers. Results
 * arrive later through SDKCallback, where code 1 picks the success event and any other code the
 * fail event. Login and bind callbacks add a "fun" entry naming the call before forwarding the
 * map.
 */
package com.lanrato.sdkjc;

import static com.lanrato.sdkjc.AtlasPluginDemoActivity.TAG;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.login.model.UserType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so there is one activity and one SDK instance per process, and callers use
 * the methods without creating an instance.
 */
public class SqUtil {

    /**
     * 接口回调
     */
    //登录
    public static final String LOGIN_SUCCESS="loginSuccess";
    /**
     * Each result is sent under one of these exact string values, which are what the receiver
     * sees, not the constant names; OPEN_FAQ_VIEW_SUCCESS, for example, sends
     * "OpenFAQViewSuccess".
     */
    public static final String LOGIN_FAIL="loginFail";
    public static final String LOGIN_OUT="loginOut";
    public static final String LOGIN_STATUS="loginStatus";
    //绑定
    public static final String BUILD_SUCCESS="buildSuccess";
    /**
     * Bind and unbind calls both report through this pair; the fun entry in the map tells them
     * apart.
     */
    public static final String BUILD_FAIL="buildFail";
    //充值
    public static final String RECHAGE_SUCCESS="rechargeSuccess";
    public static final String RECHAGE_FAIL="rechageFail";
    //查询价格
    public static final String REQUIRE_ITEM_PRICE_SUCCESS="requireItemPriceSuccess";
    public static final String REQUIRE_ITEM_PRICE_FAIL="requireItemPriceFail";
    //打开常见问题
    public static final String OPEN_FAQ_VIEW_SUCCESS="OpenFAQViewSuccess";

    /**
     * Stays null until Init runs, and is replaced on every Init call; it is the context for SDK
     * calls, runOnUiThread and AppsFlyer tracking.
     */
    private static AtlasPluginDemoActivity _context;
    /**
     * Created only by the first Init, because initUtil checks for null; later Init calls keep this
     * instance while replacing _context.
     */
    public static RiverSDKApi riverSDKApi;
    /**
     * Set after the first Init and only used to log a warning on a repeated call.
     */
    public static boolean isCreate = false;
    public static void Init(final AtlasPluginDemoActivity context) {
        // A repeated call is logged but not refused: _context is still replaced and initUtil still
        // runs, where the null check skips creating the SDK again.
        if (isCreate == true) {
            Log.d(TAG, "----------sqInit-----------------重复初始化");
        }
        _context = context;
        initUtil();

        isCreate = true;
    }

    private static void initUtil(){
        // The null check makes SDK creation, sqSDKInit and onCreate happen once per process.
        if (riverSDKApi == null) {
            riverSDKApi = new RiverSDKApi("37games");
            // The init callback only logs the values the SDK reports, and its result code is not
            // checked.
            riverSDKApi.sqSDKInit(_context, new SDKCallback() {
                @Override
                public void onResult(int code, Map<String, String> map) {
                    Log.d(TAG, "----------sqSDKInit-------------" + map.get("packageName") + "  :" + map.get("gid")
                            + "  :" + map.get("pid") + " :" + map.get("ptCode") + " :"
                            + map.get("device") + " :" + map.get("channelId"));
                }
            });
            riverSDKApi.onCreate(_context);
        }
        Log.i(TAG, "InitSDk----------------");
    }

    //自动登录
    public static void sqSDKAutoLogin() {
        Log.i(TAG, "sqSDKAutoLogin----------------");
        riverSDKApi.sqSDKAutoLogin(_context, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {
                // The fun entry lets the receiver tell which login call produced the shared
                // loginSuccess or loginFail event, e.g. autoLogin versus guestLogin.
                map.put("fun", "autoLogin");
                //返回码1:登录成功 其他:登录失败
                if (1 == code) {
                    loginSuccess(map);
                } else {
                    loginFailed(map);
                }
            }
        });
    }

    //登录返回成功
    private static void loginSuccess(Map<String, String> map)
    {
        //userId
        String userId = map.get("userId");
        //签名，验证合法性
        String sign = map.get("sign");
        //时间戳，验证合法性
        String timeStamp = map.get("timeStamp");
        //设备标识
        String dev = map.get("device");
        //游戏code
        String gameCode = map.get("gameCode");
        //渠道Id
        String channelId = map.get("channelId");
        //是否绑定GP
        String isGPBind = map.get("is_gp_bind");
        //是否绑定Facebook
        String isFBBind = map.get("is_fb_bind");

        // The log text is for debugging only; what is sent is the whole map serialised by
        // JSONStringer, so any other keys the SDK returned reach the receiver as well.
        String logMsg="userType:" + "    \nuserId:" + userId + "    \ntimeStamp:"+timeStamp +"    \ndev:"+dev+"    \ngameCode:"+gameCode+"    \nchannelId:"+channelId+"    \nisGPbind:"+isGPBind+"    \nisFBbind:"+isFBBind;

        Log.i(TAG, logMsg);
        String message = AndroidToUnity.JSONStringer(map);

        AndroidToUnity.instance().SendSDKMessage(LOGIN_SUCCESS, message);
    }

    //登录失败
    private static void loginFailed(Map<String, String> map)
    {
        // The failure map is forwarded unchanged apart from the fun entry added by the caller,
        // with whatever error keys the SDK supplied.
        String message = AndroidToUnity.JSONStringer(map);
        AndroidToUnity.instance().SendSDKMessage(LOGIN_FAIL, message);
    }

    //调用游客登录方法
    public static void sqSDKGuestLogin() {
        Log.i(TAG, "sqSDKGuestLogin----------------");
        riverSDKApi.sqSDKGuestLogin(_context, new SDKCallback() {
            public void onResult(int code, Map<String, String> map) {
                map.put("fun", "guestLogin");
                //返回码1:登录成功 其他:登录失败
                if (1 == code) {
                    loginSuccess(map);
                } else {
                    loginFailed(map);
                }
            }
        });
    }

    //调用switchAcoountLogin方法
    public static void switchAcoountLogin() {

        // With an active session, logout has to finish before the login view opens, so the view is
        // presented from inside the logout callback rather than after this call.
        if (riverSDKApi.sqSDKhasLogin()) {
            //当前已登录，需要先调登出方法
            riverSDKApi.sqSDKLogout(_context, new SDKCallback() {
                @Override
                public void onResult(int code, Map<String, String> map) {
                    //登出后，切换账号
                    riverSDKApi.sqSDKPresentLoginView(_context, new SDKCallback() {
                        @Override
                        public void onResult(int code, final Map<String, String> map) {
                            map.put("fun", "switchAcoountLogin");
                            if (1 == code) {
                                loginSuccess(map);
                            } else {
                                loginFailed(map);
                            }
                        }
                    });

                }
            });

        }  else {
            //当前未登录，
            riverSDKApi.sqSDKPresentLoginView(_context, new SDKCallback() {
                @Override
                public void onResult(int code, Map<String, String> map) {
                    map.put("fun", "switchAcoountLogin");
                    if (1 == code) {
                        loginSuccess(map);
                    } else {
                        loginFailed(map);
                    }

                }
            });
        }
    }

    //调用谷歌登录
    public static void googleLogin() {
        Log.i(TAG, "googleLogin----------------");
        riverSDKApi.sqSDKGoogleLogin(_context, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {
                map.put("fun", "googleLogin");
                if (1 == code) {
                    loginSuccess(map);
                } else {
                    loginFailed(map);
                }

            }
        });
    }

    //facbook登录
    public static void facbookLogin() {
        riverSDKApi.sqSDKFacebookLogin(_context, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {
                // Success and failure go through the same loginSuccess and loginFailed handlers as
                // every other login entry point.
                map.put("fun", "facebookLogin");
                if (1 == code) {
                    loginSuccess(map);
                } else {
                    loginFailed(map);
                }
            }
        });
    }

    public static void logout() {
        riverSDKApi.sqSDKLogout(_context, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {

                // LOGIN_OUT is sent with an empty message whatever the result code is.
                AndroidToUnity.instance().SendSDKMessage(LOGIN_OUT, "");
            }
        });
    }

    //查询是否已经登录
    public static void judgeHasLogin() {

        Map<String, String> map=new HashMap<>();
        // The status is sent as a string, so the message carries {"status":"true"} or
        // {"status":"false"}, not a boolean.
        if (riverSDKApi.sqSDKhasLogin()) {
            map.put("status", "true");
            String message = AndroidToUnity.JSONStringer(map);
            AndroidToUnity.instance().SendSDKMessage(LOGIN_STATUS, message);
        } else {
            map.put("status", "false");
            String message = AndroidToUnity.JSONStringer(map);
            AndroidToUnity.instance().SendSDKMessage(LOGIN_STATUS, message);
        }
    }

    //绑定成功回调
    private static void bindSuccess(Map<String, String> map)
    {
        //userId
        String userId = map.get("userId");
        //设备标识
        String dev = map.get("device");
        //游戏code
        String gameCode = map.get("gameCode");
        //是否绑定GP
        String isGPBind = map.get("is_gp_bind");
        //是否绑定Facebook
        String isFBBind = map.get("is_fb_bind");
        //是否登出
        String isLogout = map.get("isLogout");

        // Only logged; the message sent is the full map, so the receiver gets every key, including
        // fun.
        String logMsg=
                "userId:" + userId + "    \ndev:" + dev+ "    \ngameCode:"+gameCode+"    \nisGPbind:"+isGPBind+"    \nisFBbind:"+isFBBind+"    \nisLogout:"+isLogout;
        Log.i(TAG, logMsg);
        String message = AndroidToUnity.JSONStringer(map);
        AndroidToUnity.instance().SendSDKMessage(BUILD_SUCCESS, message);
    }
    private static void bindFailed(Map<String, String> map)
    {
        String message = AndroidToUnity.JSONStringer(map);
        AndroidToUnity.instance().SendSDKMessage(BUILD_FAIL, message);
    }

    //绑定谷歌
    public static void googleBind(){
        Log.i(TAG, "googleBind----------------");
        // UserType selects which platform the shared bind call acts on; the Facebook methods below
        // differ only in that value and the fun tag.
        riverSDKApi.sqSDKBindPlatform(_context, UserType.GOOGLE_TYPE, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {
                map.put("fun", "googleBind");
                if (1 == code) {
                    bindSuccess(map);
                } else {
                    bindFailed(map);

                }
            }
        });
    }

    //取消绑定
    public static void googleUnBind(){
        Log.i(TAG, "googleUnBind----------------");
        riverSDKApi.sqSDKUnbindPlatform(_context, UserType.GOOGLE_TYPE, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {
                map.put("fun", "googleUnBind");
                if (1 == code) {
                    // Unbinding reuses bindSuccess and bindFailed, so a successful unbind also
                    // sends BUILD_SUCCESS; only fun, here googleUnBind, distinguishes it from a
                    // bind.
                    bindSuccess(map);
                } else {
                    bindFailed(map);
                }
            }
        });
    }
    //facbook绑定
    public static void facebookBind(){
        Log.i(TAG, "facebookBind----------------");
        riverSDKApi.sqSDKBindPlatform(_context, UserType.FACEBOOK_TYPE, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {

                map.put("fun", "facebookBind");
                if (1 == code) {
                    bindSuccess(map);
                } else {
                    bindFailed(map);
                }
            }
        });
    }
    //facebook取消绑定
    public static void facebookUnBind(){
        Log.i(TAG, "facebookUnBind----------------");
        riverSDKApi.sqSDKUnbindPlatform(_context, UserType.FACEBOOK_TYPE, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> map) {
                map.put("fun", "facebookUnBind");
                if (1 == code) {
                    bindSuccess(map);
                } else {
                    bindFailed(map);
                }

            }
        });
    }
    //发起充值
    public static void requestSDKRcharge(final String param) {
        Log.i(TAG, "requestSDKRcharge----------------");
        // If the helper returns null for the input, the call ends with no purchase and no message
        // sent.
        JSONObject jsonParam= AndroidToUnity.StringToJsonObject(param);
        if(jsonParam==null){
            return;
        }
        try {
            // All seven keys are required: a missing one makes getString throw, which is caught
            // below, so no purchase starts and nothing is sent back. Android's getString also
            // turns numbers into text, so a roleLevel of 10 arrives as "10".
            final String roleId=jsonParam.getString("roleId");
            final String roleName=jsonParam.getString("roleName");
            final String roleLevel=jsonParam.getString("roleLevel");
            final String serverId=jsonParam.getString("serverId");
            final String productId=jsonParam.getString("productId");
            final String cpOrderId=jsonParam.getString("cpOrderId");
            final String remark=jsonParam.getString("remark");

            riverSDKApi.sqSDKInAppPurchase(_context, roleId, roleName, roleLevel, serverId, productId, cpOrderId, remark, new SDKCallback() {
                @Override
                public void onResult(int code, Map<String, String> map) {
                    // On success or failure the whole result map is forwarded; only the event name
                    // and the logged field (productId or msg) differ.
                    if (1 == code) {
                        Log.i(TAG, "productId: " + map.get("productId"));
                        String message = AndroidToUnity.JSONStringer(map);
                        AndroidToUnity.instance().SendSDKMessage(RECHAGE_SUCCESS, message);
                    } else {
                        //返回信息
                        Log.i(TAG, "message: " + map.get("msg"));
                        String message = AndroidToUnity.JSONStringer(map);
                        AndroidToUnity.instance().SendSDKMessage(RECHAGE_FAIL, message);

                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //在UI线程中查询价格
    public static void uiRequireItemPrice(List<String> param){
        // param must be non-null, because size() is called before the try block.
        Log.i(TAG, "uiRequireItemPrice----------------"+"list:size = "+param.size());
        try {
            riverSDKApi.sqSDKRequestGoogleSkuDetail(_context, param, new SDKCallback() {
                @Override
                public void onResult(int code, Map<String, String> map) {
                    Log.i(TAG, "uiRequireItemPrice callBack--statusCode: " + code);
                    if (1 == code){
                        // Each entry's value is parsed as a JSON object and only its price is kept
                        // under the same key. For example a -> {"price":"1.99"} becomes a -> 1.99,
                        // while a value that is not a JSON object or lacks price is logged and
                        // left out; if none qualify, an empty map is sent.
                        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                        Map<String, String> params=new HashMap<>();
                        while(it.hasNext()){
                            Map.Entry<String, String> en = it.next();
                            String key = en.getKey();
                            String value = en.getValue();
                            JSONObject valueJson = AndroidToUnity.StringToJsonObject(value);
                            if(valueJson!=null) {
                                String price = "";
                                // getString throws when price is missing; the empty catch leaves
                                // price as "", so the entry is dropped, the same as an explicitly
                                // empty price.
                                try {
                                    price = valueJson.getString("price");
                                } catch (Exception e) {

                                }
                                if(!price.equals("")){
                                    params.put(key, price);
                                }
                            }
                            Log.i(TAG, "key="+key+"---value="+value);
                        }
                        String message = AndroidToUnity.JSONStringer(params);
                        AndroidToUnity.instance().SendSDKMessage(REQUIRE_ITEM_PRICE_SUCCESS, message);
                    }else{
                        // The failure message is only the result code as text, e.g. code 0 sends
                        // "0"; the map entries are logged but not sent.
                        Log.i(TAG, "requireItemPrice---------------error:"+code);

                        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                        while(it.hasNext()){
                            Map.Entry<String, String> en = it.next();
                            String key = en.getKey();
                            String value = en.getValue();
                            Log.i(TAG, "key="+key+"---value="+value);
                        }
                        AndroidToUnity.instance().SendSDKMessage(REQUIRE_ITEM_PRICE_FAIL, ""+code);
                    }
                }
            });
        }catch(Exception e){
            // An exception here is only logged, and no price event is sent for this request.
            Log.i(TAG, "requireItemPriceError----------------"+e.getMessage());

        }
    }

    //查询价格
    public static void requireItemPrice(final String param) {
        Log.i(TAG, "requireItemPrice----------------");
        // Expects a JSON array of ids such as ["a","b"]; if the helper returns null the call ends
        // without any event.
        JSONArray jsonArray= AndroidToUnity.StringToJsonArray(param);
        if(jsonArray==null){
            return;
        }

        try {

            List<String> list=new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                // getString turns non-string elements into text, so [1,2] yields "1" and "2".
                list.add(jsonArray.getString(i));
            }

            RequireItemRunable requireItemRunable=new RequireItemRunable(list);
            // The list is handed to a RequireItemRunable posted to the activity's UI thread, so
            // this method returns before any price event is sent.
            _context.runOnUiThread(requireItemRunable);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //打开常见问题界面
    public static void presentFAQView() {
        Log.i(TAG, "presentFAQView----------------");
        // runOnUiThread lets the caller be on any thread, while the FAQ view is opened from the UI
        // thread.
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKPresentFAQView(_context, new ShowViewCallback() {
                    @Override
                    public void onViewShow() {
                        // Show and dismiss both send OPEN_FAQ_VIEW_SUCCESS; the msg value,
                        // onViewShow or onViewDismiss, tells them apart.
                        Map<String, String> showMap=new HashMap<>();
                        showMap.put("msg","onViewShow");
                       OpenFAQViewSuccess(showMap);
                    }

                    @Override
                    public void onViewDismiss() {
                        Map<String, String> dismissMap=new HashMap<>();
                        dismissMap.put("msg","onViewDismiss");
                        OpenFAQViewSuccess(dismissMap);
                    }
                });
            }
        });

    }
    public static void OpenFAQViewSuccess(Map<String, String> map) {
        String message = AndroidToUnity.JSONStringer(map);
        AndroidToUnity.instance().SendSDKMessage(OPEN_FAQ_VIEW_SUCCESS, message);
    }
    public static void openSqSDKPresentGameFAQView(){
        Log.i(TAG, "openSqSDKPresentGameFAQView----------------");
    }
    /**
     * Sends under the same event name as OpenFAQViewSuccess, so only the map contents differ for
     * the receiver.
     */
    public static void OpenGameFAQViewSuccess(Map<String, String> map) {
        String message = AndroidToUnity.JSONStringer(map);
        AndroidToUnity.instance().SendSDKMessage(OPEN_FAQ_VIEW_SUCCESS, message);
    }

    //上报ServerId
    public static void reportServerCode(final String param){
        Log.i(TAG, "reportServerCode----------------");
        // Expects an object such as {"serverId":"s1"}; nothing is sent back to the caller whether
        // the report works or not.
        JSONObject jsonParam= AndroidToUnity.StringToJsonObject(param);
        if(jsonParam==null){
            return;
        }
        try {
            //serverId
            String serverId = jsonParam.getString("serverId");
            Log.i(TAG, "reportServerCode----param--" +"serverId:"+serverId );
            // The report call takes no callback, so there is no result event for it.
            riverSDKApi.sqSDKReportServerCode(_context, serverId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //AF上传
    public static void appsflyerUpLoad(final String param){
        Log.i(TAG, "appsflyerUpLoad----------------"+param);
        // A null result from the helper ends the call with nothing tracked.
        JSONObject jsonParam= AndroidToUnity.StringToJsonObject(param);
        if(jsonParam==null){
            return;
        }
        try {
            // Both keys are required, and eventValues must be a nested JSON object; otherwise
            // getString or getJSONObject throws, the exception is printed, and nothing is tracked.
            String eventName = jsonParam.getString("eventName");
            JSONObject jsonObject=jsonParam.getJSONObject("eventValues");
            Map<String, Object> eventValue = new HashMap<String, Object>();
            Iterator<String> it=jsonObject.keys();
            String params="";
            while(it.hasNext()){
                String key= it.next();
                // Every event value must be numeric. getDouble accepts numbers and numeric strings,
                // but any other value throws and the whole event is dropped, with nothing tracked.
                // Whole values are tracked as ints and fractions as doubles. For example
                // {"eventName":"level","eventValues":{"lv":5}} tracks "level" with lv=5.
                double number=jsonObject.getDouble(key);
                // The int cast saturates, so a whole number outside int range such as 3e10 does
                // not equal its cast value and stays a double.
                Object value=number==(int)number?(Object)(int)number:number;
                eventValue.put(key, value);
                // params only builds the log text; the values that are tracked are the ones in
                // eventValue.
                params+="key:"+key+",value:"+value+"\n";
            }
            Log.i(TAG, "appsflyerUpLoad---success:"+"eventName:"+eventName+",eventValue:"+params);
            // Tracking uses the activity stored by Init as its context, so Init must have run
            // first.
            AppsFlyerLib.getInstance().trackEvent(_context, eventName, eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
