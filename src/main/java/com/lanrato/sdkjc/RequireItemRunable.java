/*
 * Wraps a call to SqUtil.uiRequireItemPrice with the list captured at construction, so the call
 * runs on whatever thread executes it.
 */
package com.lanrato.sdkjc;

import android.util.Log;

import java.util.List;

public class RequireItemRunable implements Runnable {
    private List<String> list;

    public RequireItemRunable(List<String> data){
        this.list = data;
    }
    @Override
    public void run() {
        Log.i(AtlasPluginDemoActivity.TAG, "RequireItemRunable run----------------");
        SqUtil.uiRequireItemPrice(this.list);
    }
}
