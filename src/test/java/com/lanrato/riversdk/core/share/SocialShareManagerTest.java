/*
 * Robolectric tests of SocialShareManager's sharing, Facebook-friend and deep-link behaviour. Each
 * test reads results from one SDKCallback that keeps the last code and map in fields, so the
 * assertions check only the latest call. FacebookWrapper's user is set step by step: null means no
 * Facebook login, and each Bundle from fb describes a user, the first being the player and any
 * others its friends. Analytics events are checked through the log lines written under
 * AppsFlyerLib's tag.
 */
package com.lanrato.riversdk.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.demo.RiverSDKDemoActivity;
import com.lanrato.riversdk.functions.facebook.FacebookWrapper;
import com.lanrato.sdkjc.UnityHost;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialShareManagerTest {

    /**
     * One instance serves every test; the state it depends on lives in FacebookWrapper, which
     * setUp resets.
     */
    private final SocialShareManager manager = SocialShareManager.getInstance();
    private Activity activity;
    private int code;
    private Map<String, String> map;
    /**
     * It overwrites code and map on each call, so a callback that never fires leaves the previous
     * values in place.
     */
    private final SDKCallback callback = new SDKCallback() {
        @Override
        public void onResult(int c, Map<String, String> m) {
            code = c;
            map = m;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any Facebook user left by an earlier test, since the wrapper is a shared
        // singleton.
        FacebookWrapper.getInstance().setUser(null);
    }

    @Test
    public void shares() {
        // LINE needs no login: the share gives code 1 and an ACTION_VIEW intent for LINE's share
        // URL.
        manager.shareToSocialApp(activity, "T", "M", SocialType.LINE_TYPE, "p", callback);
        assertEquals(1, code);
        assertEquals("Shared successfully", map.get("msg"));
        Intent line = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertTrue(line.getDataString().startsWith("https://line.me/R/msg/text/"));
        // Messenger without a Facebook user fails with code 0; once a user is set, the same call
        // succeeds.
        manager.shareToSocialApp(activity, "T", "M", SocialType.MESSENGER_TYPE, "p", callback);
        assertEquals(0, code);
        FacebookWrapper.getInstance().setUser(fb("Ann"));
        manager.shareToSocialApp(activity, "T", "M", SocialType.MESSENGER_TYPE, "p", callback);
        assertEquals(1, code);
        // A null type is rejected with code 0 and its own message.
        manager.shareToSocialApp(activity, "T", "M", null, "p", callback);
        assertEquals(0, code);
        assertEquals("Invalid social type", map.get("msg"));
        manager.shareToSocialApp(activity, "T", "M", SocialType.FACEBOOK_TYPE, "p", callback);
        assertEquals(1, code);
        // Only the three successful shares log an event, in call order; the failed Messenger share
        // and the null type log none, and LINE and Messenger log inviteplay while Facebook logs
        // invite.
        assertEquals(Arrays.asList("custom_sdk_social {inviteplay=line}", "custom_sdk_social {inviteplay=messenger}",
                "custom_sdk_social {invite=facebook}"), UnityHost.logs(AppsFlyerLib.TAG));
    }

    @Test
    public void friends() throws Exception {
        // Three bundles: the first is the player and the other two are friends, so the list has 2
        // entries, with the third bundle's name at index 1.
        FacebookWrapper.getInstance().setUser(fb("Ann"), fb("Bob"), fb("Cy"));
        manager.getFBFriendInfo(activity, callback);
        assertEquals(1, code);
        assertEquals("id-Ann", map.get("fbid"));
        assertEquals("Ann", map.get("fb_name"));
        JSONArray friends = new JSONArray(map.get("fb_friends_info"));
        assertEquals(2, friends.length());
        assertEquals("Cy", friends.getJSONObject(1).getString("name"));
        // With only the player set there are no friends: the call still gives code 1, with a
        // message in place of the list key.
        FacebookWrapper.getInstance().setUser(fb("Ann"));
        manager.getFBFriendInfo(activity, callback);
        assertEquals(1, code);
        assertEquals("No Facebook friends play this game", map.get("msg"));
        assertFalse(map.containsKey("fb_friends_info"));
        // Inviting also succeeds when there are no friends.
        manager.inviteFBFriends(activity, "T", "M", callback);
        assertEquals(1, code);
        FacebookWrapper.getInstance().setUser(null);
        // With no Facebook user the lookup fails with code 0.
        manager.getFBFriendInfo(activity, callback);
        assertEquals(0, code);
    }

    @Test
    public void deepLinks() {
        // A launch without a deep link logs no analytics event.
        Robolectric.buildActivity(RiverSDKDemoActivity.class).setup();
        assertTrue(UnityHost.logs(AppsFlyerLib.TAG).isEmpty());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/team?id=7"));
        Robolectric.buildActivity(RiverSDKDemoActivity.class, intent).setup();
        // The second IntentRequest log entry holds the launch URL, and exactly one teammatch event
        // is logged for it.
        assertTrue(UnityHost.logs("IntentRequest").get(1).contains("deeplink_url=https://game.example/team?id=7"));
        assertEquals(Arrays.asList("custom_sdk_social {teammatch=1}"), UnityHost.logs(AppsFlyerLib.TAG));
    }

    /**
     * Every field is derived from the name: a name N gives fbid id-N, picture pic-N and
     * inviteToken token-N.
     */
    private static Bundle fb(String name) {
        Bundle b = new Bundle();
        b.putString("fbid", "id-" + name);
        b.putString("name", name);
        b.putString("picture", "pic-" + name);
        b.putString("inviteToken", "token-" + name);
        return b;
    }
}
