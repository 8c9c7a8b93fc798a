/*
 * Answers Facebook calls from the user and friends given to setUser: each call checks signedIn,
 * which reports onFailed with code 0 when no user is set, then calls onSuccess directly; onCancel
 * is never called.
 */
package com.lanrato.riversdk.functions.facebook;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Facebook's sign-in and sharing service: it answers for the user (fbid, name,
 * picture) and the in-game friends that the caller sets; with no user set, every call fails.
 */
public class FacebookWrapper {

    private static final FacebookWrapper INSTANCE = new FacebookWrapper();

    private Bundle user;
    private Bundle[] friends;

    public interface FBCallback<T> {
        void onSuccess(T t);

        void onFailed(int errorCode, String errorDesc);

        void onCancel();
    }

    public static FacebookWrapper getInstance() {
        return INSTANCE;
    }

    public void setUser(Bundle user, Bundle... friends) {
        this.user = user;
        this.friends = friends;
    }

    public void facebookLogin(Activity activity, boolean withFriends, int requestCode, FBCallback<Bundle> callback) {
        if (signedIn(callback)) {
            callback.onSuccess(user);
        }
    }

    public void facebookGetInGameFriendsInfo(FBCallback<Bundle[]> callback) {
        if (signedIn(callback)) {
            callback.onSuccess(friends);
        }
    }

    public void messengerShare(Activity activity, String sharePath, FBCallback<String> callback) {
        if (signedIn(callback)) {
            callback.onSuccess("Messenger: " + sharePath);
        }
    }

    public void facebookShare(Activity activity, String title, String message, String picture, String sharePath,
                              FBCallback<String> callback) {
        if (signedIn(callback)) {
            callback.onSuccess("Facebook: " + title + " " + sharePath);
        }
    }

    public void facebookInviteFriends(Activity activity, String message, String title, List<String> recipients,
                                      FBCallback<Bundle> callback) {
        if (signedIn(callback)) {
            Bundle request = new Bundle();
            request.putString("request", UUID.randomUUID().toString());
            callback.onSuccess(request);
        }
    }

    private boolean signedIn(FBCallback<?> callback) {
        if (user == null) {
            callback.onFailed(0, "No Facebook user signed in");
        }
        return user != null;
    }
}
