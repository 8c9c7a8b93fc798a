/*
 * Builds its layout in code: a vertical LinearLayout holds the extend view on top and a WebView
 * that fills the rest, and then the URL extra is loaded. Scroll direction changes call
 * onScrollDown or onScrollUp, which are empty here so subclasses can override them.
 */
package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.webveiew.view.ExtendView;

/**
 * Shows URL in a WebView under the extend view; the extend view, the JS object and the
 * WebViewClient are the classes that the intent names.
 */
public class WebViewActivity extends Activity {

    public static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Stays null when the extend view class cannot be created.
     */
    protected ExtendView mExtendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        try {
            // The extend view class needs a public Context constructor, and the bridge class a
            // public Activity constructor. The client class needs a public no-arg constructor and
            // must be a WebViewClient.
            mExtendView = (ExtendView) Class.forName(getIntent().getStringExtra("EXTEND_VIEW_PATH"))
                    .getConstructor(Context.class).newInstance(this);
            layout.addView(mExtendView);
            webView.addJavascriptInterface(Class.forName(getIntent().getStringExtra("JS_METHOD_CLASS_PATH"))
                    .getConstructor(Activity.class).newInstance(this), getIntent().getStringExtra("INJECT_OBJECT_NAME"));
            webView.setWebViewClient((WebViewClient) Class.forName(getIntent().getStringExtra("ACTIVITY_PRESENTER_CLASS_PATH"))
                    .newInstance());
        } catch (Exception e) {
            // A failure skips the remaining reflective steps, but the WebView is still shown with
            // whatever parts succeeded before it.
            LogHelper.e(TAG, "onCreate failed msg = " + e.toString());
        }
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A growing scrollY is reported as scrolling down; equal values call neither
                // method.
                if (scrollY > oldScrollY) {
                    onScrollDown();
                } else if (scrollY < oldScrollY) {
                    onScrollUp();
                }
            }
        });
        // Height 0 with weight 1 makes the WebView take all the space left under the extend view.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    public void onScrollDown() {
    }

    public void onScrollUp() {
    }
}
