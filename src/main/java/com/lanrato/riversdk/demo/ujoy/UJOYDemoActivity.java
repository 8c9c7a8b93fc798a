package com.lanrato.riversdk.demo.ujoy;

import android.app.Activity;

/**
 * The ujoy platform's demo: that platform is not configured in this SDK.
 */
public class UJOYDemoActivity extends Activity {
}
