package com.lanrato.sdkjc;

import android.app.Activity;

/**
 * The Unity game's activity: Unity hands it to SqUtil.Init.
 */
public class AtlasPluginDemoActivity extends Activity {

	public static final String TAG = AtlasPluginDemoActivity.class.getSimpleName();
}
