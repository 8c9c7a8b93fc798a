package com.lanrato.riversdk.demo.jp37;

import android.app.Activity;

/**
 * The jp37 platform's demo: that platform is not configured in this SDK.
 */
public class JP37DemoActivity extends Activity {
}
