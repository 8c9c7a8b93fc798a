/*
 * Drives the demo from start to finish under Robolectric and prints what each screen shows instead
 * of asserting. It starts PassportServer and builds the chooser activity. It taps 37GAMES and
 * builds the activity named by the intent that tap started. It then picks the first login item and
 * polls until a result text appears. Last, it builds a second chooser to tap GM99 and reads the
 * latest toast.
 */
package com.lanrato.riversdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrato.riversdk.demo.games37.Games37DemoActivity;
import com.lanrato.riversdk.games37.server.PassportServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the demo app, taps 37GAMES, picks Guest in the login view and prints what the screens
 * show. Run with: mvn test -Dtest=DemoAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAppExample {

    @Test
    public void run() throws Exception {
        // Started before any activity is built, so it is already running when the guest item is
        // picked below.
        PassportServer.start(RuntimeEnvironment.getApplication());
        RiverSDKDemoActivity chooser = Robolectric.buildActivity(RiverSDKDemoActivity.class).setup().get();
        // Assumes the content frame's first child is a ViewGroup whose children are all TextViews;
        // the casts throw otherwise.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println("chooser shows: " + ((TextView) buttons.getChildAt(i)).getText());
        }
        click(chooser, "btn_37games");
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        System.out.println("37GAMES opens " + intent.getComponent().getShortClassName() + ", chooser finishing: " + chooser.isFinishing());

        // Reuses the chooser's intent so the demo activity gets what the chooser sent. setup runs
        // onCreate, which shows the login dialog read next.
        Games37DemoActivity demo = Robolectric.buildActivity(Games37DemoActivity.class, intent).setup().get();
        AlertDialog loginView = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("login view lists: " + Arrays.toString(shadowOf(loginView).getItems()));
        // Item 0 is the first entry of the list printed above.
        shadowOf(loginView).clickOnItem(0);
        TextView results = (TextView) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        // The login result arrives asynchronously. Each round idles the main looper and sleeps 10
        // ms, for at most 500 rounds (about 5 seconds), until the text holds "userId=".
        for (int i = 0; i < 500 && !results.getText().toString().contains("userId="); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("Games37DemoActivity shows:\n" + results.getText());

        // A fresh chooser is built because the first one may already be finishing after the
        // 37GAMES tap.
        RiverSDKDemoActivity again = Robolectric.buildActivity(RiverSDKDemoActivity.class).setup().get();
        click(again, "btn_gm99");
        System.out.println("GM99 toasts: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Resolves the view id by resource name in the activity's package. getIdentifier returns 0 for
     * an unknown name, and findViewById then yields null, so performClick would throw.
     */
    private static void click(RiverSDKDemoActivity activity, String id) {
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
    }
}
