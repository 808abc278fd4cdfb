/*
 * Tests the splash agreement flow. A dialog shows unless mAgree is stored true, and agreeing or
 * refusing stores the choice in userInfo and Global.bAgree before the login screen opens. Push
 * start-up is checked by reading the private context field of PushManager through reflection.
 */
package com.example.administrator.tsposapp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoActivityTest extends AppTestBase {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** The context that push was initialised with, or null before it was. */
    private static Object pushContext(boolean reset) throws Exception {
        // Reflection reads the private context field, and reset clears it so that an earlier
        // test's initialisation does not count.
        java.lang.reflect.Field field = PushManager.class.getDeclaredField("context");
        field.setAccessible(true);
        if (reset)
            field.set(PushManager.getInstance(), null);
        return field.get(PushManager.getInstance());
    }

    /** Starts the splash and lets its fade run out; the agreement dialog, if one shows. */
    private Dialog startSplash() {
        Robolectric.buildActivity(LogoActivity.class).setup();
        idleFor(2500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog kept from earlier may still be the latest one, so only a dialog that is showing
        // counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void agreeingSavesTheChoiceStartsPushAndGoesOnToTheLogin() throws Exception {
        pushContext(true);
        Dialog dialog = startSplash();
        // Push must not start before the user agrees.
        assertNull(pushContext(false));
        String tips = ((TextView) dialog.findViewById(R.id.tips)).getText().toString();
        // Characters 12 to 18 of the tips text hold the first agreement link.
        assertEquals("《服务协议》", tips.substring(12, 18));

        dialog.findViewById(R.id.enter).performClick();
        // The extra 2000 ms lets the delayed start of the login screen run.
        idleFor(2000);
        assertNotNull(pushContext(false));
        assertTrue(prefs().getBoolean("mAgree", false));
        assertTrue(Global.bAgree);
        assertFalse(dialog.isShowing());
        assertStarted(LoginActivity.class);
    }

    @Test
    public void refusingSavesTheChoiceAndAsksAgainNextTime() {
        prefs().edit().putBoolean("mAgree", true).commit();
        // With mAgree already true no dialog should show, and the reset drops dialogs kept from
        // earlier tests so that the null check means something.
        ShadowDialog.reset();
        assertNull(startSplash());
        idleFor(2000);
        assertStarted(LoginActivity.class);

        prefs().edit().putBoolean("mAgree", false).commit();
        Dialog dialog = startSplash();
        dialog.findViewById(R.id.cancel).performClick();
        idleFor(2000);
        // The read defaults to true, so the check passes only if false was really written.
        assertFalse(prefs().getBoolean("mAgree", true));
        assertFalse(Global.bAgree);
        assertStarted(LoginActivity.class);

        // Back counts as refusing too.
        startSplash().cancel();
        idleFor(2000);
        assertFalse(prefs().getBoolean("mAgree", true));
        assertStarted(LoginActivity.class);
    }
}
