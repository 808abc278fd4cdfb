/*
 * Drives the app under Robolectric from its launcher activity through every activity that each
 * screen starts, then prints the visible text of the last screen, its latest toast and any dialog
 * still showing. start seeds the "userInfo" preferences, if asked, before the first activity is
 * built. It then loops until a screen starts nothing more, and print walks each view tree depth
 * first.
 */
package com.example.administrator.tsposapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do: the launcher activity of the manifest, then each screen it
 * opens, with the main looper run for a while after each; prints what the last screen shows.
 * -Dtspos.user and -Dtspos.password stand for the data that an earlier login left on the device.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Committed before any activity is built, so the first screen already finds the remembered
        // login; the password falls back to empty only when a user is given.
        if (System.getProperty("tspos.user") != null)
            RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                    .putBoolean("mAgree", true).putBoolean("mRememberCheck", true)
                    .putString("USER_NAME", System.getProperty("tspos.user"))
                    .putString("PASSWORD", System.getProperty("tspos.password", "")).commit();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The activity class comes from the intent's explicit component name.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs posted and delayed main-thread work up to five seconds of clock, so handler
            // callbacks that start the next screen have fired before it is looked up.
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            // Null once the screen just built started nothing, which ends the loop; activity then
            // holds the last screen.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The latest dialog of the whole run, printed only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown())
            return;
        // Buttons and edit fields are TextViews too, so their text is printed as well; empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
