package com.lanrato.riversdk.games37.presenter;

import android.webkit.WebViewClient;

/**
 * The WebViewClient of a 37games page: with a client set, links load in the page's WebView.
 */
public class WebViewActivityPresenter extends WebViewClient {
}
