package com.lanrato.riversdk.games37.webview;

/**
 * The select-payment page; the intent also carries the purchase_info.
 */
public class ThirdPayWebiewActivity extends Games37WebviewActivity {
}
