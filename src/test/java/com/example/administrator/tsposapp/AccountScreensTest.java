/*
 * Tests the login, agreement-link, add-company and real-name flows against the StandInServer that
 * ServerTestBase starts on a copy of stubs/server/data.txt. Each test drives the screens by clicks
 * and then checks toasts, the userInfo preferences and the static fields of Global. It relies on
 * AppTestBase resetting that shared state before every test.
 */
package com.example.administrator.tsposapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login, agreement, add-company and real-name screens, through the server stand-in. */
public class AccountScreensTest extends ServerTestBase {

    /**
     * This is the preferences file the app writes login choices to, so tests can seed mAgree and
     * read back values such as PASSWORD.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Fills both fields from the arguments, so an empty phone can be typed to test the input
     * check.
     */
    private static void type(LoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.etphone)).setText(phone);
        ((EditText) login.findViewById(R.id.etpwd)).setText(pwd);
        login.findViewById(R.id.tvlogin).performClick();
        // Runs the queued main-looper work so the toast is already shown when the caller checks
        // it.
        idle();
    }

    @Test
    public void theLoginSavesTheUserSoThatTheNextLaunchLogsInByItself() {
        // With mAgree stored true, no agreement dialog shows and the splash goes straight on
        // toward a screen.
        prefs().edit().putBoolean("mAgree", true).commit();
        Robolectric.buildActivity(LogoActivity.class).setup();
        // 4600 ms covers the splash fade and the wait after it, which LogoActivityTest steps
        // through as 2500 and then 2000 ms.
        idleFor(4600);
        LoginActivity login = open(LoginActivity.class);

        // An empty phone number gets the input prompt toast.
        type(login, "", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A wrong password is answered by the server, and its error text becomes the toast.
        type(login, "13800000001", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) login.findViewById(R.id.cbremember)).setChecked(true);
        // With remember checked, a successful login stores the password, which the second splash
        // below uses to log in without the form.
        type(login, "13800000001", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // tvuser holds the name and the phone separated by a newline, so the first part is the
        // user name.
        assertEquals("王小明", text(open(MainActivity.class), R.id.tvuser).split("\n")[0]);
        assertEquals("123456", prefs().getString("PASSWORD", ""));

        // Clearing sUserName proves that the name checked below was fetched again by the automatic
        // login and not left over from the first one.
        Global.sUserName = "";
        Robolectric.buildActivity(LogoActivity.class).setup();
        idleFor(4600);
        // With the agreement given and a remembered user saved, the splash starts MainActivity
        // instead of LoginActivity.
        assertStarted(MainActivity.class);
        assertEquals("王小明", Global.sUserName);
    }

    @Test
    public void theAgreementLinksShowTheServersPages() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        // After 2500 ms the agreement dialog is showing, as in LogoActivityTest.
        idleFor(2500);
        // Characters 19 to 25 of the tips text carry the second link, and LogoActivityTest finds
        // the first link text at 12 to 18.
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tips);
        ((Spanned) tips.getText()).getSpans(19, 25, ClickableSpan.class)[0].onClick(tips);
        WebViewActivity page = open(WebViewActivity.class);

        // Both the title and the loaded URL show that the link set nType to 7.
        assertEquals("隐私协议", text(page, R.id.tvtitle));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(HttpUtils.sBaseUrl + "page/7", url);
        // Fetches the page from the server to prove it is really served; the \A delimiter makes
        // the whole stream one token.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("不会向第三方提供"));
    }

    @Test
    public void anAddedCompanyJoinsTheSavedOrderAndTheDrawer() {
        Global.UserPhone = "13800000001";
        // With one of the companies already saved, the add screen offers a single row.
        Global.listProductOrder.add("乙公司");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.addcompany).performClick();
        AddCompanyActivity add = open(AddCompanyActivity.class);

        LinearLayout list = add.findViewById(R.id.layoutlist);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // Picking a row appends that company after the saved one and writes the comma-joined order
        // back under PRODUCTORDER plus the phone.
        assertEquals("乙公司,甲公司", prefs().getString("PRODUCTORDER13800000001", ""));
        LinearLayout drawer = main.findViewById(R.id.layoutcom);
        // The MainActivity that is already open shows the added company as the drawer's second
        // row, so no restart is needed.
        assertEquals("甲公司", ((TextView) drawer.getChildAt(1)).getText().toString());
        // The add screen closes itself after a pick.
        assertTrue(add.isFinishing());
    }

    @Test
    public void theRealNameFormPutsTheUserUnderReview() {
        // This user is unverified in the server data, as the status row of the card screen shows.
        Global.UserPhone = "13900000002";
        Global.UserPwd = "654321";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // login() refreshes the account from the server, and that refresh sets proveType for this
        // user.
        main.login();
        idle();
        main.findViewById(R.id.tvprove).performClick();
        CardInfoActivity info = open(CardInfoActivity.class);
        assertEquals("状态：未认证", ((TextView) ((LinearLayout) info.findViewById(R.id.layoutlist)).getChildAt(2)).getText().toString());

        // Reaches the form the way a user does: a withdraw tap while unverified offers the
        // real-name dialog, and its negative button opens CardActivity.
        Robolectric.buildActivity(OtherRewardActivity.class).setup().get().findViewById(R.id.tvothergetmoney).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        CardActivity card = open(CardActivity.class);
        card.findViewById(R.id.tvsubmit).performClick();
        // Submitting with empty fields is refused with the name prompt.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.etname)).setText("李小红");
        ((EditText) card.findViewById(R.id.etidcard)).setText("110101199001011234");
        card.findViewById(R.id.tvsubmit).performClick();
        idle();

        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        // After the server accepts, proveType becomes 0, which RewardRoutingTest shows blocks
        // withdrawals with a review notice.
        assertEquals("0", Global.proveType);
        // The CardInfoActivity built earlier now shows the submitted name and the review status.
        LinearLayout rows = info.findViewById(R.id.layoutlist);
        assertEquals("姓名：李小红", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("状态：审核中", ((TextView) rows.getChildAt(2)).getText().toString());
    }
}
