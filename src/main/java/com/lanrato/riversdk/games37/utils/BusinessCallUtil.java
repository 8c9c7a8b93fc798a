/*
 * Builds form-field maps for login, account binding, server-code reporting and the user-center
 * query, and sends each through the one post helper. Except for login, which sends the login way,
 * its id and the device, each request starts from the current user id in UserInformation, and post
 * then adds the game code from the SDK config. post does the network I/O on a new thread and hands
 * exactly one answer to the main looper: onSuccess with the data object when the reply's code is
 * 1, onFailure with its msg otherwise, and onError for any exception.
 */
package com.lanrato.riversdk.games37.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Client of the platform server: each call POSTs form fields to SERVER_URL + path on a background
 * thread and answers on the main thread.
 */
public class BusinessCallUtil {

    /**
     * No user id is sent, since login is what yields one.
     */
    public static void login(Activity activity, String way, String id, String device, ResultCallback<JSONObject> callback) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("way", way);
        fields.put("id", id);
        fields.put("device", device);
        post("/login", fields, callback);
    }

    public static void bind(Activity activity, String way, String id, ResultCallback<JSONObject> callback) {
        Map<String, Object> fields = userFields();
        fields.put("way", way);
        fields.put("id", id);
        post("/bind", fields, callback);
    }

    /**
     * Only the way is sent, since the user id already names which link to remove.
     */
    public static void unbind(Activity activity, String way, ResultCallback<JSONObject> callback) {
        Map<String, Object> fields = userFields();
        fields.put("way", way);
        post("/unbind", fields, callback);
    }

    /**
     * The server id is read from UserInformation at call time, so it must be set before this call.
     */
    public static void reportServerCode(Activity activity, ResultCallback<JSONObject> callback) {
        Map<String, Object> fields = userFields();
        fields.put("serverId", UserInformation.getInstance().getServerId());
        post("/report", fields, callback);
    }

    public static void getUserCenterInfo(Activity activity, ResultCallback<JSONObject> callback) {
        post("/userCenter", userFields(), callback);
    }

    /**
     * A new mutable map on each call, so callers can add fields without affecting other requests.
     */
    private static Map<String, Object> userFields() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("userId", UserInformation.getInstance().getUserId());
        return fields;
    }

    private static void post(final String path, final Map<String, Object> fields, final ResultCallback<JSONObject> callback) {
        // Read on the calling thread; both GAMECODE and SERVER_URL come from this config.
        final SDKInformation.SdkConfigMap config = SDKInformation.getInstance().getSdkConfigMap();
        fields.put("gameCode", config.getStringData("GAMECODE"));
        // Bound to the main looper, so callbacks run on the UI thread whichever thread made the
        // call.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(config.getStringData("SERVER_URL") + path).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    // The body is parseMap2URL's rendering of the fields with an empty base, minus
                    // its first character, sent as UTF-8.
                    out.write(WebViewUtil.parseMap2URL("", fields).substring(1).getBytes("UTF-8"));
                    out.close();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads the whole reply into memory in 4 KB chunks until the end of the
                    // stream.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    // A reply that is not JSON, or has no integer code, throws here and ends in
                    // onError with code 0; an HTTP error status makes getInputStream throw
                    // earlier, with the same result.
                    final JSONObject json = new JSONObject(body.toString("UTF-8"));
                    final int code = json.getInt("code");
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            // Only code 1 counts as success; data is null when the reply has no
                            // object under that key, because optJSONObject returns null then.
                            if (code == 1) {
                                callback.onSuccess(code, json.optJSONObject("data"));
                            } else {
                                callback.onFailure(code, json.optString("msg"));
                            }
                        }
                    };
                } catch (final Exception e) {
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(0, e.toString());
                        }
                    };
                }
                // Every path builds exactly one Runnable, so each request answers once, on the
                // main thread.
                handler.post(answer);
            }
        }).start();
    }
}
