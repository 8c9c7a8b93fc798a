/*
 * Robolectric tests of the demo chooser and the 37games demo. The chooser tests click a button
 * found by resource name and check which activity, if any, was started. The login test runs
 * against PassportServer and polls the screen text until the reply arrives, since the request
 * answers from a background thread.
 */
package com.lanrato.riversdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrato.riversdk.demo.games37.Games37DemoActivity;
import com.lanrato.riversdk.games37.server.PassportServer;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {

    @Test
    public void chooserOpensOnlyThe37gamesDemo() {
        // The 37games button starts the 37games demo and finishes the chooser.
        RiverSDKDemoActivity activity = click("btn_37games");
        assertEquals(Games37DemoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // An unconfigured platform only shows a toast and starts nothing; click builds a fresh
        // chooser for each button.
        activity = click("btn_gm99");
        assertEquals("SDK 未配置当前点击的平台", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void games37DemoShowsTheGuestLogin() throws Exception {
        PassportServer.start(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Games37DemoActivity.class).setup().get();
        // Picks the first item of the dialog that the demo shows on start.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TextView view = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, until
        // the reply is shown.
        for (int i = 0; i < 500 && !view.getText().toString().contains("userId="); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Some line must start with code 1, a space and a brace, with userId= after it; the screen
        // text serves as the failure message.
        assertTrue(view.getText().toString(), Pattern.compile("(?m)^1 \\{.*userId=").matcher(view.getText()).find());
    }

    private static RiverSDKDemoActivity click(String button) {
        RiverSDKDemoActivity activity = Robolectric.buildActivity(RiverSDKDemoActivity.class).setup().get();
        // The view id is resolved from its name in the app's package at runtime.
        activity.findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName())).performClick();
        return activity;
    }
}
