/*
 * Prepares a fresh SDK for each test and reads what SqUtil sends to Unity. start builds the game's
 * activity, starts PassportServer for it, resets the Google and Facebook wrappers, drops any
 * earlier SqUtil API so that Init builds a new one, logs out and clears the log. messages and
 * await read UnityPlayer's log tag, while logs reads any tag.
 */
package com.lanrato.sdkjc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrato.riversdk.functions.facebook.FacebookWrapper;
import com.lanrato.riversdk.functions.google.GoogleWrapper;
import com.lanrato.riversdk.games37.server.PassportServer;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's host for tests and examples: starts the server stand-in and the game's
 * activity, runs SqUtil.Init, and reads what reaches UnityPlayer.
 */
public class UnityHost {

    public static AtlasPluginDemoActivity start() throws Exception {
        AtlasPluginDemoActivity activity = Robolectric.buildActivity(AtlasPluginDemoActivity.class).setup().get();
        PassportServer.start(activity);
        GoogleWrapper.getInstance().setAccount(null);
        GoogleWrapper.getInstance().setPaid(false);
        FacebookWrapper.getInstance().setUser(null);
        // Set to null before Init, so each start begins without the previous test's API.
        SqUtil.riverSDKApi = null;
        SqUtil.Init(activity);
        // Logging out here leaves no login from an earlier test, and the log is cleared afterwards
        // so that await never reads the logout's own message.
        SqUtil.logout();
        ShadowLog.clear();
        return activity;
    }

    /**
     * Idles the main looper until a message with this prefix reaches UnityPlayer; returns the rest.
     */
    public static String await(String prefix) throws InterruptedException {
        // Up to 500 rounds with 10 ms sleeps, about five seconds, before failing with the messages
        // seen so far.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String message : messages()) {
                if (message.startsWith(prefix)) {
                    // Clearing the whole log on a match means the next await sees only later
                    // messages; it also drops the lines of every other tag.
                    ShadowLog.clear();
                    return message.substring(prefix.length());
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + prefix + " in " + messages());
    }

    public static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (String log : logs(UnityPlayer.TAG)) {
            // The message is the text after the first ": " in each log line.
            messages.add(log.substring(log.indexOf(": ") + 2));
        }
        return messages;
    }

    public static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }
}
