/*
 * Tests how a withdraw tap on the reward screens is routed. Global.proveType decides first: 1 lets
 * the tap through, 0 only shows a review notice, and 2, 3 or 4 offer the real-name form. For a
 * verified user, the cash-type flag in WalletActivity.mCashBolInfo then decides: 1 opens
 * GetMoneyActivity with that type in sCashType, and any other value shows a toast instead.
 * Global.CurCompanyType also picks which reward rows each screen shows.
 */
package com.example.administrator.tsposapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A withdraw tap on the reward screens goes where the user's proveType and the flags allow. */
public class RewardRoutingTest extends AppTestBase {

    private ActRewardActivity startAct() {
        return Robolectric.buildActivity(ActRewardActivity.class).setup().get();
    }

    private static AlertDialog tapForDialog(View withdraw) {
        withdraw.performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aVerifiedUserWithdrawsOnlyWhereTheFlagIsOne() {
        Global.proveType = "1";
        WalletActivity.mCashBolInfo.put("activeStand", "1");
        WalletActivity.mCashBolInfo.put("teamAward", "0");
        ActRewardActivity activity = startAct();

        activity.findViewById(R.id.tvdaygetmoney).performClick();
        assertStarted(GetMoneyActivity.class);
        // The day row's cash type is activeStand.
        assertEquals("activeStand", GetMoneyActivity.sCashType);

        activity.findViewById(R.id.tvteamgetmoney).performClick();
        // A flag of 0 starts nothing, and a null next intent shows that no screen was queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("数据正在维护，暂时关闭提现功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedOrUnverifiedUserIsOfferedTheRealNameForm() {
        // Each value gets a fresh screen, and each dialog cannot be cancelled, so the user has to
        // press a button.
        for (String prove : new String[]{"2", "3", "4"}) {
            Global.proveType = prove;
            AlertDialog dialog = tapForDialog(startAct().findViewById(R.id.tvdaygetmoney));
            assertFalse(shadowOf(dialog).isCancelable());
            // The negative button is the one that opens CardActivity.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertStarted(CardActivity.class);
        }
        assertEquals("是否进行实名认证？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void aUserUnderReviewOnlyGetsANotice() {
        Global.proveType = "0";
        AlertDialog dialog = tapForDialog(startAct().findViewById(R.id.tvcashgetmoney));
        assertEquals("实名认证审核中，功能暂不可用！", shadowOf(dialog).getMessage().toString());
        // The notice hides its neutral button, so only a button that closes it is left.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Closing the notice starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theOtherRewardScreensRouteTheirOwnCashTypes() {
        Global.proveType = "1";
        WalletActivity.mCashBolInfo.put("voucher", "1");
        WalletActivity.mCashBolInfo.put("activityAward", "1");
        Robolectric.buildActivity(RichRewardActivity.class).setup().get().findViewById(R.id.tvvouchergetmoney).performClick();
        // The voucher row of RichRewardActivity uses the voucher type, and the row of
        // OtherRewardActivity uses activityAward.
        assertEquals("voucher", GetMoneyActivity.sCashType);
        Robolectric.buildActivity(OtherRewardActivity.class).setup().get().findViewById(R.id.tvothergetmoney).performClick();
        assertStarted(GetMoneyActivity.class);
        assertEquals("activityAward", GetMoneyActivity.sCashType);

        Global.proveType = "2";
        AlertDialog dialog = tapForDialog(Robolectric.buildActivity(RichRewardActivity.class).setup().get().findViewById(R.id.tvactgetmoney));
        // proveType 2 gets the message about refused documents rather than the plain real-name
        // question.
        assertEquals("您提交的资料被拒绝请重新进行实名认证！", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void theCompanyTypeChoosesTheRewardRows() {
        // Company type 10 hides the team row and shows the cash and award rows, while type 12 does
        // the opposite.
        Global.CurCompanyType = "10";
        ActRewardActivity act = startAct();
        assertEquals(View.GONE, act.findViewById(R.id.layoutteam).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.layoutcash).getVisibility());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(RichRewardActivity.class).setup().get().findViewById(R.id.layoutaward).getVisibility());

        Global.CurCompanyType = "12";
        act = startAct();
        assertEquals(View.VISIBLE, act.findViewById(R.id.layoutteam).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.layoutcashmoney).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(RichRewardActivity.class).setup().get().findViewById(R.id.layoutaward).getVisibility());
    }
}
