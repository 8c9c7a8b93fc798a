/*
 * Robolectric tests of the SqUtil bridge as the Unity game calls it. Each test starts from
 * UnityHost.start and reads results with await, which waits for a message with a given name prefix
 * to reach UnityPlayer and returns its JSON payload. await clears the log when it matches, so each
 * call sees only later messages. Google account and payment outcomes are set on GoogleWrapper, and
 * the passport server answers login, bind and report requests.
 */
package com.lanrato.sdkjc;

import static com.lanrato.sdkjc.UnityHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.functions.google.GoogleWrapper;
import com.lanrato.riversdk.games37.server.PassportServer;
import com.lanrato.riversdk.games37.webview.Games37WebviewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SqUtilTest {

    private AtlasPluginDemoActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = UnityHost.start();
    }

    @Test
    public void guestLoginThenLogout() throws Exception {
        SqUtil.sqSDKGuestLogin();
        // Guest login reports the function that produced it, a non-empty user id, and is_gp_bind
        // 0, since no Google account is linked.
        JSONObject login = new JSONObject(await("loginSuccess_"));
        assertEquals("guestLogin", login.getString("fun"));
        assertFalse(login.getString("userId").isEmpty());
        assertEquals("0", login.getString("is_gp_bind"));
        // judgeHasLogin answers through its own loginStatus_ message: true after login and false
        // after logout.
        SqUtil.judgeHasLogin();
        assertEquals("{\"status\":\"true\"}", await("loginStatus_"));
        SqUtil.logout();
        await("loginOut_");
        SqUtil.judgeHasLogin();
        assertEquals("{\"status\":\"false\"}", await("loginStatus_"));
    }

    @Test
    public void autoLoginNeedsASavedLogin() throws Exception {
        // With no saved login, auto login fails; after a guest login it restores the same user id.
        SqUtil.sqSDKAutoLogin();
        assertEquals("autoLogin", new JSONObject(await("loginFail_")).getString("fun"));
        SqUtil.sqSDKGuestLogin();
        String userId = new JSONObject(await("loginSuccess_")).getString("userId");
        SqUtil.sqSDKAutoLogin();
        assertEquals(userId, new JSONObject(await("loginSuccess_")).getString("userId"));
    }

    @Test
    public void googleLoginWithoutAccountFails() throws Exception {
        // GoogleWrapper has no account after start, so Google login fails.
        SqUtil.googleLogin();
        assertEquals("googleLogin", new JSONObject(await("loginFail_")).getString("fun"));
    }

    @Test
    public void bindAndUnbind() throws Exception {
        // Binding before any login fails.
        SqUtil.googleBind();
        assertEquals("googleBind", new JSONObject(await("buildFail_")).getString("fun"));
        SqUtil.sqSDKGuestLogin();
        await("loginSuccess_");
        // Bind sets is_gp_bind to 1, and unbind sets it back to 0.
        GoogleWrapper.getInstance().setAccount("g-first");
        SqUtil.googleBind();
        assertEquals("1", new JSONObject(await("buildSuccess_")).getString("is_gp_bind"));
        SqUtil.googleUnBind();
        JSONObject unbind = new JSONObject(await("buildSuccess_"));
        assertEquals("googleUnBind", unbind.getString("fun"));
        assertEquals("0", unbind.getString("is_gp_bind"));
        // Unbinding Facebook, which was never bound, fails.
        SqUtil.facebookUnBind();
        assertEquals("facebookUnBind", new JSONObject(await("buildFail_")).getString("fun"));
        SqUtil.googleBind();
        await("buildSuccess_");

        // A second Google account logs in with is_gp_bind 1; binding the first account, which is
        // already bound, then fails.
        GoogleWrapper.getInstance().setAccount("g-second");
        SqUtil.googleLogin();
        assertEquals("1", new JSONObject(await("loginSuccess_")).getString("is_gp_bind"));
        GoogleWrapper.getInstance().setAccount("g-first");
        SqUtil.googleBind();
        await("buildFail_");
    }

    @Test
    public void switchAccountShowsTheLoginView() throws Exception {
        SqUtil.sqSDKGuestLogin();
        await("loginSuccess_");
        SqUtil.switchAcoountLogin();
        // Switching logs out at once and then shows the login choices.
        assertFalse(SqUtil.riverSDKApi.sqSDKhasLogin());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the first item logs in again and reports switchAcoountLogin; cancelling the
        // dialog instead reports loginFail_ with the cancel message.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("switchAcoountLogin", new JSONObject(await("loginSuccess_")).getString("fun"));

        SqUtil.switchAcoountLogin();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertEquals("Cancelled by user", new JSONObject(await("loginFail_")).getString("msg"));
    }

    @Test
    public void rechargeIsPaidOnlyWhenTheStoreSaysSo() throws Exception {
        // An order without the other required fields is dropped with no message to Unity at all.
        SqUtil.requestSDKRcharge("{\"roleId\":\"r1\",\"productId\":\"rv_gems_60\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityHost.messages().isEmpty());
        String order = "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"serverId\":\"s1\","
                + "\"productId\":\"rv_gems_60\",\"cpOrderId\":\"cp-9\",\"remark\":\"\"}";
        // A full order fails while GoogleWrapper reports it unpaid, and succeeds once
        // setPaid(true), echoing the order id.
        SqUtil.requestSDKRcharge(order);
        assertEquals("rv_gems_60", new JSONObject(await("rechageFail_")).getString("productId"));
        GoogleWrapper.getInstance().setPaid(true);
        SqUtil.requestSDKRcharge(order);
        assertEquals("cp-9", new JSONObject(await("rechargeSuccess_")).getString("cpOrderId"));
    }

    @Test
    public void itemPriceKeepsKnownSkus() throws Exception {
        // Only SKUs with a known price appear in the reply; the unknown one is left out.
        SqUtil.requireItemPrice("[\"rv_gems_60\",\"unknown\"]");
        assertEquals("{\"rv_gems_60\":\"US$0.99\"}", await("requireItemPriceSuccess_"));
    }

    @Test
    public void reportServerCodeReachesTheServer() throws Exception {
        SqUtil.sqSDKGuestLogin();
        await("loginSuccess_");
        // The server id is stored locally at once, and the request reaches the server on a
        // background thread, so the test polls the server's log for up to about five seconds.
        SqUtil.reportServerCode("{\"serverId\":\"s7\"}");
        assertEquals("s7", UserInformation.getInstance().getServerId());
        for (int i = 0; i < 500 && UnityHost.logs(PassportServer.TAG).isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The logged request must end with the server id field.
        assertTrue(UnityHost.logs(PassportServer.TAG).get(0).endsWith("serverId=s7"));
    }

    @Test
    public void appsflyerTracksNumericValuesOnly() throws Exception {
        // An event with a non-numeric value is not logged at all; integer and decimal values are
        // kept, and each call adds one log line.
        SqUtil.appsflyerUpLoad("{\"eventName\":\"level\",\"eventValues\":{\"lv\":\"x\"}}");
        assertTrue(UnityHost.logs(AppsFlyerLib.TAG).isEmpty());
        SqUtil.appsflyerUpLoad("{\"eventName\":\"level\",\"eventValues\":{\"lv\":5}}");
        assertEquals("level {lv=5}", UnityHost.logs(AppsFlyerLib.TAG).get(0));
        SqUtil.appsflyerUpLoad("{\"eventName\":\"buy\",\"eventValues\":{\"revenue\":0.99}}");
        assertEquals("buy {revenue=0.99}", UnityHost.logs(AppsFlyerLib.TAG).get(1));
    }

    @Test
    public void faqViewReportsShowAndDismiss() throws Exception {
        // The FAQ page opens in Games37WebviewActivity with the configured FAQ URL and the product
        // id as gameId.
        SqUtil.presentFAQView();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Games37WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("URL").startsWith("https://faq.sdkvendor.example/faq?"));
        assertTrue(intent.getStringExtra("URL").contains("gameId=1001"));
        ActivityController<Games37WebviewActivity> faq = Robolectric.buildActivity(Games37WebviewActivity.class, intent).setup();
        // Creating the page sends onViewShow, and destroying it sends onViewDismiss, both under
        // OpenFAQViewSuccess_.
        assertEquals("{\"msg\":\"onViewShow\"}", await("OpenFAQViewSuccess_"));
        faq.destroy();
        assertEquals("{\"msg\":\"onViewDismiss\"}", await("OpenFAQViewSuccess_"));
    }
}
