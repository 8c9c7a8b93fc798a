/*
 * Acts as the Unity game: each SqUtil call is followed by a wait for the UnityPlayer message with
 * the given prefix, and that message is printed. The FAQ step builds the started web view activity
 * by hand and destroys it, so two messages arrive under the same prefix. Server and AppsFlyer
 * output are read from UnityHost's logs by tag rather than from messages.
 */
package com.lanrato.sdkjc;

import static org.robolectric.Shadows.shadowOf;

import com.appsflyer.AppsFlyerLib;
import com.lanrato.riversdk.functions.google.GoogleWrapper;
import com.lanrato.riversdk.games37.server.PassportServer;
import com.lanrato.riversdk.games37.webview.Games37WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the Unity game's part: calls SqUtil as a game would and prints each message that reaches
 * UnityPlayer. Run with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void play() throws Exception {
        AtlasPluginDemoActivity activity = UnityHost.start();
        SqUtil.sqSDKGuestLogin();
        print("loginSuccess_");
        SqUtil.judgeHasLogin();
        print("loginStatus_");
        // Set on the Google wrapper before googleBind, which needs a Google account to bind.
        GoogleWrapper.getInstance().setAccount("google-player-1");
        SqUtil.googleBind();
        print("buildSuccess_");
        SqUtil.requireItemPrice("[\"rv_gems_60\",\"rv_gems_300\"]");
        print("requireItemPriceSuccess_");
        SqUtil.requestSDKRcharge("{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"serverId\":\"s1\","
                + "\"productId\":\"rv_gems_60\",\"cpOrderId\":\"cp-1\",\"remark\":\"\"}");
        // The recharge step waits for this failure prefix as the host receives it.
        print("rechageFail_");
        SqUtil.presentFAQView();
        // The FAQ activity is not created automatically here; it is built from the intent the host
        // activity recorded.
        ActivityController<Games37WebviewActivity> faq = Robolectric.buildActivity(Games37WebviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        print("OpenFAQViewSuccess_");
        // Destroying the activity produces the second message under the same prefix.
        faq.destroy();
        print("OpenFAQViewSuccess_");
        SqUtil.reportServerCode("{\"serverId\":\"s1\"}");
        // reportServerCode answers only in a log, so the loop polls that tag's log for up to 500
        // rounds of 10 ms.
        for (int i = 0; i < 500 && UnityHost.logs(PassportServer.TAG).isEmpty(); i++) {
            Thread.sleep(10);
        }
        System.out.println("server: " + UnityHost.logs(PassportServer.TAG));
        SqUtil.appsflyerUpLoad("{\"eventName\":\"level_up\",\"eventValues\":{\"level\":5}}");
        System.out.println("AppsFlyer: " + UnityHost.logs(AppsFlyerLib.TAG));
        SqUtil.logout();
        print("loginOut_");
    }

    /**
     * Blocks in UnityHost.await until a message with this prefix arrives, then prints the prefix
     * and the rest.
     */
    private static void print(String prefix) throws InterruptedException {
        System.out.println("UnityPlayer <- " + prefix + UnityHost.await(prefix));
    }
}
