package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine: a message sent to the game is logged under the tag UnityPlayer.
 */
public class UnityPlayer {

    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
