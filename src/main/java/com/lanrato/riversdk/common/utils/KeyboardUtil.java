package com.lanrato.riversdk.common.utils;

import android.graphics.Rect;
import android.view.View;

public class KeyboardUtil {

    /**
     * The keyboard counts as shown when it covers more than a quarter of the root view.
     */
    public static boolean isKeyboardShow(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int height = rootView.getRootView().getHeight();
        return height - rect.bottom > height / 4;
    }
}
