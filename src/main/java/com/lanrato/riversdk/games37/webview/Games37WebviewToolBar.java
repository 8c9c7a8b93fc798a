/*
 * Adds a single Close button to the ExtendView bar; pressing it finishes the activity the bar was
 * built with.
 */
package com.lanrato.riversdk.games37.webview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.webveiew.view.ExtendView;

/**
 * The bar above a 37games web page: its Close button finishes the screen.
 */
public class Games37WebviewToolBar extends ExtendView {

    public Games37WebviewToolBar(final Context context) {
        super(context);
        Button close = new Button(context);
        // The text comes from a string resource looked up by name at runtime.
        close.setText(ResourceUtils.getStringId(context, "r1_close"));
        // The cast needs the bar to be created with an Activity; any other Context makes a click
        // throw ClassCastException.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        addView(close);
    }
}
