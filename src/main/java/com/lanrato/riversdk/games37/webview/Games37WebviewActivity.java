/*
 * Web-view activity that hides its extension toolbar while the soft keyboard is up, shows it again
 * when the keyboard closes, and also hides or shows it on scroll. A global layout listener on the
 * decor view re-checks the keyboard on each layout pass, and the scroll flag keeps a toolbar that
 * scrolling hid from reappearing when the keyboard closes.
 */
package com.lanrato.riversdk.games37.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanrato.riversdk.common.utils.KeyboardUtil;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;

public class Games37WebviewActivity extends WebViewActivity {


    /**
     * 记录是否有滑动导致的toolbar隐藏或显示
     */
    private boolean isSrollVisibilityChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controlExtendView();
    }

    private void controlExtendView() {
        final View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of the window, which includes the keyboard opening and
                // closing.
                boolean keyboardUp = KeyboardUtil.isKeyboardShow(rootView);
                if (keyboardUp) {
                    // Opening the keyboard clears the scroll flag, so once it closes the toolbar
                    // is shown again even if a scroll had hidden it.
                    isSrollVisibilityChange = false;
                    if (mExtendView != null && mExtendView.getVisibility() == View.VISIBLE && !isSrollVisibilityChange) {
                        // 键盘弹出时隐藏toolbar
                        mExtendView.hide();
                    }
                } else {
                    // Re-shows only when the last visibility change did not come from scrolling.
                    if (mExtendView != null && mExtendView.getVisibility() != View.VISIBLE && !isSrollVisibilityChange) {
                        // 键盘收起时显示toolbar
                        mExtendView.show();
                    }
                }
            }
        });
    }

    @Override
    public void onScrollDown() {
        if (mExtendView != null) {
            mExtendView.hide();
        }
        // Set after either scroll direction, so later layout passes leave the toolbar as scrolling
        // left it until the keyboard next opens.
        isSrollVisibilityChange = true;
    }

    @Override
    public void onScrollUp() {
        if (mExtendView != null) {
            mExtendView.show();
        }
        isSrollVisibilityChange = true;
    }
}
