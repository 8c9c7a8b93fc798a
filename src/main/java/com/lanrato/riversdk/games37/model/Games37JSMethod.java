package com.lanrato.riversdk.games37.model;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The object a 37games page calls as sdkCtrl.
 */
public class Games37JSMethod {

    private final Activity activity;

    public Games37JSMethod(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        activity.finish();
    }
}
