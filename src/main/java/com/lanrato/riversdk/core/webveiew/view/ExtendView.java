package com.lanrato.riversdk.core.webveiew.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The view that a WebViewActivity shows above its page.
 */
public class ExtendView extends LinearLayout {

    public ExtendView(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
