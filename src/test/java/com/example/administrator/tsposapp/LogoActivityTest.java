package com.example.administrator.tsposapp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoActivityTest extends AppTestBase {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** Starts the splash and lets its fade run out; the agreement dialog, if one shows. */
    private Dialog startSplash() {
        Robolectric.buildActivity(LogoActivity.class).setup();
        idleFor(2500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void agreeingSavesTheChoiceAndGoesOnToTheLogin() {
        Dialog dialog = startSplash();
        String tips = ((TextView) dialog.findViewById(R.id.tips)).getText().toString();
        assertEquals("《服务协议》", tips.substring(12, 18));

        dialog.findViewById(R.id.enter).performClick();
        idle();
        assertTrue(prefs().getBoolean("mAgree", false));
        assertTrue(Global.bAgree);
        assertFalse(dialog.isShowing());
        assertStarted(LoginActivity.class);
    }

    @Test
    public void refusingSavesTheChoiceAndAsksAgainNextTime() {
        prefs().edit().putBoolean("mAgree", true).commit();
        ShadowDialog.reset();
        assertNull(startSplash());
        assertStarted(LoginActivity.class);

        prefs().edit().putBoolean("mAgree", false).commit();
        Dialog dialog = startSplash();
        dialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(prefs().getBoolean("mAgree", true));
        assertFalse(Global.bAgree);
        assertStarted(LoginActivity.class);
    }
}
