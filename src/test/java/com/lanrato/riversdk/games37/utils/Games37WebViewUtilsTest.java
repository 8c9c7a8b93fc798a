/*
 * Robolectric tests of Games37WebViewUtils opening 37games pages. Each test starts from
 * UnityHost.start, so the host activity, the local passport server and a logged-out SDK are ready.
 * The tests check the URL extra of the started intent, the purchase passed to the payment page,
 * the token in a session URL, and the toolbar that follows the page's scrolling.
 */
package com.lanrato.riversdk.games37.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanrato.riversdk.common.encrypt.MD5Util;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil.WebType;
import com.lanrato.riversdk.games37.login.dao.Games37LoginDao;
import com.lanrato.riversdk.games37.webview.Games37WebviewActivity;
import com.lanrato.riversdk.games37.webview.ThirdPayWebiewActivity;
import com.lanrato.sdkjc.SqUtil;
import com.lanrato.sdkjc.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Games37WebViewUtilsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = UnityHost.start();
    }

    @Test
    public void accountPageOpensTheStoredUserCenterUrl() throws Exception {
        Bundle extInfo = new Bundle();
        extInfo.putString("tab", "pay");
        // Before any login no user-center URL is stored, so opening the account page starts
        // nothing.
        Games37WebViewUtils.openWebView(activity, WebType.ACCOUNT, extInfo);
        assertNull(shadowOf(activity).getNextStartedActivity());

        SqUtil.sqSDKGuestLogin();
        UnityHost.await("loginSuccess_");
        // The URL is saved only after the login answer arrives, so the loop idles and sleeps for
        // up to about five seconds until it appears.
        for (int i = 0; i < 500 && Games37LoginDao.getInstance().getUserCenterUrl(activity).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Games37WebViewUtils.openWebView(activity, WebType.ACCOUNT, extInfo);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("URL");
        // The stored URL gets the user id as its first query parameter, and tab=pay comes from
        // extInfo.
        assertTrue(url, url.startsWith("http://127.0.0.1:18437/center?userId=" + UserInformation.getInstance().getUserId() + "&"));
        assertTrue(url, url.contains("tab=pay"));
    }

    @Test
    public void selectPaymentPageCarriesThePurchase() {
        // The arguments follow the order roleId, role name, level, server id, product id,
        // cpOrderId and remark, as in the order JSON of SqUtilTest.
        PurchaseInfo purchaseInfo = new PurchaseInfo("r1", "Ann", "3", "s1", "rv_gems_60", "cp-9", "");
        Games37WebViewUtils.openSelectPaymentWebView(activity, WebType.SELECT_RECHARGE, purchaseInfo, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdPayWebiewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("URL").startsWith("https://pay.sdkvendor.example/select?"));
        // The purchase travels as a Serializable extra and is read back through its order id.
        assertEquals("cp-9", ((PurchaseInfo) intent.getSerializableExtra("purchase_info")).getCpOrderId());
    }

    @Test
    public void sessionUrlCarriesTokenAndForward() {
        UserInformation.getInstance().setLoginAccount("rv10001");
        Uri url = Uri.parse(Games37WebViewUtils.wrapperSessionRequestURL(activity, "https://bbs.sdkvendor.example/bbs", null));
        String timeStamp = url.getQueryParameter("timeStamp");
        // The token is the MD5 of login account, timestamp and a key joined together, so the test
        // recomputes it from the timestamp in the URL.
        assertEquals(MD5Util.getMd5("rv10001" + timeStamp + "rv37key"), url.getQueryParameter("token"));
        // The page URL goes into forward with the page parameters added, including the login
        // account.
        String forward = url.getQueryParameter("forward");
        assertTrue(forward, forward.startsWith("https://bbs.sdkvendor.example/bbs?"));
        assertTrue(forward, forward.contains("loginAccount=rv10001"));
    }

    @Test
    public void barHidesOnScrollDownAndShowsOnScrollUp() {
        Games37WebViewUtils.openWebView(activity, WebType.FAQ, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Games37WebviewActivity page = Robolectric.buildActivity(Games37WebviewActivity.class, intent).setup().get();
        // The content's first child is the screen: its child 0 is the toolbar and its child 1 the
        // WebView.
        ViewGroup screen = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) screen.getChildAt(0);
        WebView webView = (WebView) screen.getChildAt(1);
        assertEquals(intent.getStringExtra("URL"), shadowOf(webView).getLastLoadedUrl());
        // Scrolling down to 300 hides the bar; scrolling back up to 100 shows it again.
        webView.scrollTo(0, 300);
        assertEquals(View.GONE, bar.getVisibility());
        webView.scrollTo(0, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar's first child is its Close button, which finishes the page.
        bar.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
