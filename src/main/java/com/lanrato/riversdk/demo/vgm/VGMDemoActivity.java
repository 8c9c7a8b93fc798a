package com.lanrato.riversdk.demo.vgm;

import android.app.Activity;

/**
 * The vgm platform's demo: that platform is not configured in this SDK.
 */
public class VGMDemoActivity extends Activity {
}
