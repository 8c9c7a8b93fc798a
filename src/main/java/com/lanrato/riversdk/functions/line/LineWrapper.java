/*
 * Opens LINE's share URL with a title and a path as the message text, and reports the outcome
 * through a three-way callback; the single shared instance holds no other state.
 */
package com.lanrato.riversdk.functions.line;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares to LINE through its share URL, which the LINE app (or a browser) takes.
 */
public class LineWrapper {

    /**
     * The encoded text goes straight after the question mark, so the whole message is the query,
     * with no parameter name.
     */
    public static final String SHARE_URL = "https://line.me/R/msg/text/?";

    private static LineWrapper instance;

    public interface LineCallback<T> {
        void onSuccess(T t);

        void onFailed(int errorCode, String errorDesc);

        void onCancel();
    }

    public static synchronized LineWrapper getInstance() {
        if (instance == null) {
            instance = new LineWrapper();
        }
        return instance;
    }

    public void lineShare(Activity activity, String title, String path, LineCallback<Boolean> callback) {
        // Title and path are joined by a newline and percent-encoded as one string, so title "T"
        // and path "p" give the query T%0Ap.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SHARE_URL + Uri.encode(title + "\n" + path)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Success means only that some activity took the intent; this method calls onFailed
            // with code 0 or onSuccess, and never onCancel.
            callback.onFailed(0, e.toString());
            return;
        }
        callback.onSuccess(true);
    }
}
