/*
 * Lazily created singleton holding SDK config read from the asset properties file. load adds the
 * file's entries to one shared map, so a repeated load overwrites matching keys and keeps the
 * others. Before any load, every lookup gives "".
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SDKInformation {

    public static final String CONFIG_FILE = "sdk_config.properties";

    private static SDKInformation instance;

    private final SdkConfigMap sdkConfigMap = new SdkConfigMap();

    public static synchronized SDKInformation getInstance() {
        if (instance == null) {
            instance = new SDKInformation();
        }
        return instance;
    }

    /**
     * A missing asset throws IOException from open; once open, the stream is closed in finally
     * even if parsing fails.
     */
    public void load(Context context) throws IOException {
        InputStream in = context.getAssets().open(CONFIG_FILE);
        try {
            sdkConfigMap.load(in);
        } finally {
            in.close();
        }
    }

    public SdkConfigMap getSdkConfigMap() {
        return sdkConfigMap;
    }

    public static class SdkConfigMap extends Properties {

        public String getStringData(String key) {
            // Missing keys give "" instead of null.
            return getProperty(key, "");
        }
    }
}
