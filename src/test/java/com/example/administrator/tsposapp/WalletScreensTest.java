/*
 * Checks that clicks on the wallet screen reach the right activities, and that their figures match
 * the data the server holds. Each test first calls openWallet, which sets the Global fields and
 * waits until the total balance is filled in. Each later screen is taken with open after the click
 * that starts it. List screens are read through the TextView rows of their layoutlist container.
 * The withdrawal test writes a record, so the balances and the bill read after it reflect the new
 * sum.
 */
package com.example.administrator.tsposapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.tsposapp.bill.BillActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's destinations, from the wallet as a user goes, through the server stand-in. */
public class WalletScreensTest extends ServerTestBase {

    private WalletActivity openWallet() throws Exception {
        // Set before the activity is built, since the wallet screens read company type, agent and
        // prove state from Global; proveType "1" lets a withdrawal click open GetMoneyActivity
        // directly, as the first test shows.
        Global.CurCompanyType = "10";
        Global.Agent = "A1";
        Global.proveType = "1";
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The balance arrives asynchronously, so an empty totalbalance means the answer has not
        // been shown yet.
        await(() -> text(wallet, R.id.totalbalance).length() > 0);
        return wallet;
    }

    /**
     * Each child of layoutlist is cast to a TextView whose text joins time and amount, e.g.
     * "2026-11-20 18:45    ￥56.78".
     */
    private static String row(BaseActivity list, int i) {
        return ((TextView) ((LinearLayout) list.findViewById(R.id.layoutlist)).getChildAt(i)).getText().toString();
    }

    private static int rows(BaseActivity list) {
        return ((LinearLayout) list.findViewById(R.id.layoutlist)).getChildCount();
    }

    @Test
    public void theDealRewardShowsItsSumItsRecordsAndItsWithdrawal() throws Exception {
        openWallet().findViewById(R.id.layoutdeal).performClick();
        DealRewardActivity deal = open(DealRewardActivity.class);
        assertEquals("50.00", text(deal, R.id.tvdealmoney));

        deal.findViewById(R.id.tvdealdetail).performClick();
        InComeActivity income = open(InComeActivity.class);
        assertEquals(1, rows(income));
        assertEquals("2026-11-20 18:45    ￥56.78", row(income, 0));

        deal.findViewById(R.id.tvdealgetmoney).performClick();
        open(GetMoneyActivity.class);
        // The withdrawal screen learns its cash type from a static field set by the screen that
        // opened it, here allotProfits for the deal reward.
        assertEquals("allotProfits", GetMoneyActivity.sCashType);

        // With proveType "2" a dialog appears instead of the withdrawal screen, and its negative
        // button leads to CardActivity; with "0" the same button starts no activity.
        Global.proveType = "2";
        deal.findViewById(R.id.tvdealgetmoney).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertStarted(CardActivity.class);
        Global.proveType = "0";
        deal.findViewById(R.id.tvdealgetmoney).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theIncomeListsShowOneTypeOrAll() throws Exception {
        openWallet().findViewById(R.id.layoutincome).performClick();
        // No type is chosen here, so all of the agent's income records are listed.
        assertEquals(8, rows(open(TotalIncomeActivity.class)));

        Robolectric.buildActivity(ActRewardActivity.class).setup().get().findViewById(R.id.tvdaydetail).performClick();
        InComeActivity day = open(InComeActivity.class);
        // The day-detail list holds only records of one type, two of them, the second dated
        // 2026-11-09.
        assertEquals(2, rows(day));
        assertEquals("2026-11-09 09:30    ￥80.00", row(day, 1));
    }

    @Test
    public void aWithdrawalWithinTheBalanceLowersItAndShowsInTheBill() throws Exception {
        WalletActivity wallet = openWallet();
        Robolectric.buildActivity(ActRewardActivity.class).setup().get().findViewById(R.id.tvdaygetmoney).performClick();
        GetMoneyActivity getMoney = open(GetMoneyActivity.class);
        EditText amount = getMoney.findViewById(R.id.etmoney);

        getMoney.findViewById(R.id.tvgetmoney).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 150.51 is one cent over the available 150.50, so it is refused and the screen stays
        // open; 100 is accepted and the screen finishes.
        amount.setText("150.51");
        getMoney.findViewById(R.id.tvgetmoney).performClick();
        assertEquals("提现金额超出可提现余额", ShadowToast.getTextOfLatestToast());
        assertFalse(getMoney.isFinishing());
        amount.setText("100");
        getMoney.findViewById(R.id.tvgetmoney).performClick();
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(getMoney.isFinishing());

        // Reopened so the balances are fetched again: the total falls from 415.50 to 315.50 and
        // the activity balance from 150.50 to 50.50.
        wallet = openWallet();
        assertEquals("315.50", text(wallet, R.id.totalbalance));
        wallet.findViewById(R.id.layoutact).performClick();
        assertEquals("50.50", text(open(ActRewardActivity.class), R.id.tvdaymoney));
        wallet.findViewById(R.id.cashdetail).performClick();
        BillActivity bill = open(BillActivity.class);
        // Withdrawals are listed in the order they were stored, so the new one is the third and
        // last row.
        assertEquals(3, rows(bill));
        assertTrue(row(bill, 2).endsWith("￥100.00"));
    }
}
