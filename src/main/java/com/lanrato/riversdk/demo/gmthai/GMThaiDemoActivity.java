package com.lanrato.riversdk.demo.gmthai;

import android.app.Activity;

/**
 * The gmthai platform's demo: that platform is not configured in this SDK.
 */
public class GMThaiDemoActivity extends Activity {
}
