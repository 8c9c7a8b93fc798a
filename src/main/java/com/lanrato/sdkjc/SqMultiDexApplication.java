/*
 * Application subclass that installs MultiDex after the base context is attached, so classes in
 * secondary dex files can load on older Android versions.
 */
package com.lanrato.sdkjc;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.lanrato.riversdk.core.RiverSDKApplication;

public class SqMultiDexApplication extends RiverSDKApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
