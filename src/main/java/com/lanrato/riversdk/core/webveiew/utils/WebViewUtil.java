/*
 * URL helpers and the kinds of web page the SDK opens.
 */
package com.lanrato.riversdk.core.webveiew.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class WebViewUtil {

    public enum WebType {
        FAQ, RECHARGE, SELECT_RECHARGE, BBS, ACCOUNT
    }

    /**
     * Appends params to url as a URL-encoded query.
     */
    public static String parseMap2URL(String url, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(url);
        // Starts with "&" when the url already has a query. For example, "a?x=1" with {k: "v w"}
        // gives "a?x=1&k=v+w". Null values become empty, and order follows the map's iteration.
        String separator = url.contains("?") ? "&" : "?";
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue().toString(), "UTF-8"));
                separator = "&";
            }
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
