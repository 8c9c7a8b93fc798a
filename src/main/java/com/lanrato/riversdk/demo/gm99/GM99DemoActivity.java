package com.lanrato.riversdk.demo.gm99;

import android.app.Activity;

/**
 * The gm99 platform's demo: that platform is not configured in this SDK.
 */
public class GM99DemoActivity extends Activity {
}
