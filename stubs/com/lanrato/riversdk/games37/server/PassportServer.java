package com.lanrato.riversdk.games37.server;

import android.content.Context;
import android.util.Log;

import com.lanrato.riversdk.common.encrypt.MD5Util;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the 37games platform server: an HTTP server on 127.0.0.1, at the port of the SDK
 * config's SERVER_URL, keeping accounts in memory. Examples and tests start it.
 */
public class PassportServer implements HttpHandler {

    public static final String TAG = "PassportServer";

    private static final String SIGN_KEY = "passport-stand-in";

    private static HttpServer server;

    /**
     * userId -> (login way -> that way's id); a guest's id is its device id.
     */
    private final Map<String, Map<String, String>> accounts = new HashMap<>();

    public static synchronized void start(Context context) throws IOException {
        if (server == null) {
            SDKInformation.getInstance().load(context);
            URI url = URI.create(SDKInformation.getInstance().getSdkConfigMap().getStringData("SERVER_URL"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
            server.createContext("/", new PassportServer());
            server.start();
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        byte[] body;
        try {
            body = answer(exchange, form).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(HttpExchange exchange, Map<String, String> form) throws JSONException {
        String path = exchange.getRequestURI().getPath();
        String way = form.get("way");
        String id = form.get("id");
        if ("/login".equals(path)) {
            String userId = findUser(way, id);
            if (userId == null) {
                // Ids count up from 10001 by account count, so the second new account gets 10002;
                // accounts are never removed, so ids stay unique.
                userId = String.valueOf(10001 + accounts.size());
                accounts.put(userId, new HashMap<String, String>());
                accounts.get(userId).put(way, id);
            }
            String timeStamp = String.valueOf(System.currentTimeMillis());
            return result(1, "ok", account(userId).put("loginAccount", "rv" + userId).put("timeStamp", timeStamp)
                    .put("sign", MD5Util.getMd5(userId + timeStamp + SIGN_KEY)));
        }
        String userId = form.get("userId");
        Map<String, String> ways = accounts.get(userId);
        if (ways == null) {
            return result(2, "Unknown user", null);
        }
        if ("/bind".equals(path)) {
            String owner = findUser(way, id);
            if (owner != null && !owner.equals(userId)) {
                return result(3, "Bound to another account", null);
            }
            ways.put(way, id);
        } else if ("/unbind".equals(path)) {
            if (ways.remove(way) == null) {
                return result(4, "Not bound", null);
            }
        } else if ("/report".equals(path)) {
            Log.i(TAG, "report userId=" + userId + " serverId=" + form.get("serverId"));
            return result(1, "ok", null);
        } else if ("/userCenter".equals(path)) {
            return result(1, "ok", new JSONObject().put("sdk_url",
                    "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/center?userId=" + userId));
        } else {
            return result(404, "Unknown call", null);
        }
        return result(1, "ok", account(userId).put("isLogout", ways.isEmpty() ? "1" : "0"));
    }

    private String findUser(String way, String id) {
        for (Map.Entry<String, Map<String, String>> account : accounts.entrySet()) {
            if (id != null && id.equals(account.getValue().get(way))) {
                return account.getKey();
            }
        }
        return null;
    }

    private JSONObject account(String userId) throws JSONException {
        Map<String, String> ways = accounts.get(userId);
        return new JSONObject().put("userId", userId).put("is_gp_bind", ways.containsKey("google") ? "1" : "0")
                .put("is_fb_bind", ways.containsKey("facebook") ? "1" : "0");
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }
}
