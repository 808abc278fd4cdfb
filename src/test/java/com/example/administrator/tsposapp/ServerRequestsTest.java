/*
 * Tests the screens that fetch from the StandInServer that ServerTestBase starts on a copy of
 * stubs/server/data.txt. It covers the automatic login from the splash, the account refresh in
 * MainActivity, the wallet sums and how they reach the reward screens, and the course image with
 * its WeChat share. Replies arrive from other threads, so the tests either idle the main looper or
 * use await until a view has changed.
 */
package com.example.administrator.tsposapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The screens that ask the server, through the stand-in of stubs/. */
public class ServerRequestsTest extends ServerTestBase {

    /** Saves a user as the login screen does, with the agreement given, and starts the splash. */
    private void splashWithSavedUser(String name, String pwd) {
        // Writes the same keys the login screen stores, so the splash takes the saved-user path;
        // the order key is PRODUCTORDER plus the phone.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("mAgree", true).putBoolean("mRememberCheck", true)
                .putString("USER_NAME", name).putString("PASSWORD", pwd)
                .putString("PRODUCTORDER" + name, "乙公司").commit();
        Robolectric.buildActivity(LogoActivity.class).setup();
        // 4600 ms lets the splash finish and its login reply be handled.
        idleFor(4600);
    }

    @Test
    public void aSavedUserLogsInByItselfAndReachesTheMainScreen() {
        // Emptying CompanyInfo shows that the companies come from the login reply and not from the
        // value AppTestBase sets.
        Global.CompanyInfo = "";
        splashWithSavedUser("13800000001", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Intent intent = assertStarted(MainActivity.class);
        assertEquals("王小明", Global.sUserName);
        assertEquals("1", Global.proveType);
        // The saved order string becomes the list, which holds one company here.
        assertEquals(Collections.singletonList("乙公司"), Global.listProductOrder);

        // Building MainActivity from the started intent keeps any extras the splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // The system config is fetched when MainActivity starts, and voucher is one of its flags.
        assertEquals("1", Global.mapSysConfig.get("voucher"));
        assertEquals("乙公司", Global.CurCompany);
        assertEquals("B1", Global.Agent);
        LinearLayout drawer = main.findViewById(R.id.layoutcom);
        assertEquals(1, drawer.getChildCount());
        assertEquals("乙公司", ((TextView) drawer.getChildAt(0)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersWordAndOpensTheLogin() {
        // A saved but wrong password shows the server's message and falls back to the login form.
        splashWithSavedUser("13800000001", "000000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertStarted(LoginActivity.class);
    }

    @Test
    public void theAccountRefreshTakesTheServersNewState() {
        Global.UserPhone = "13900000002";
        Global.UserPwd = "654321";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Before the refresh, the drawer still reflects the COMPANIES set by AppTestBase.
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.layoutcom)).getChildCount());

        // login() replaces the companies, proveType and user name with this user's server data,
        // then rebuilds the drawer and the header.
        main.login();
        idle();
        assertEquals("3", Global.proveType);
        assertEquals("丙公司", Global.CurCompany);
        assertEquals("C1", Global.Agent);
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.layoutcom)).getChildCount());
        assertEquals("丙公司", text(main, R.id.tvcompany));
        assertEquals("代理：赵六（C1）", text(main, R.id.tvaccount));
        assertEquals("李小红\n13900000002", text(main, R.id.tvuser));
    }

    @Test
    public void theWalletShowsTheSumsAndHandsThemToTheRewardScreens() throws Exception {
        // The sums depend on the agent, as the C1 case below shows.
        Global.CurCompanyType = "10";
        Global.Agent = "A1";
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The reply is handled from another thread, so await polls until the balance text is
        // filled.
        await(() -> text(wallet, R.id.totalbalance).length() > 0);
        // The total income of 472.28 is the four sums 299.50 + 56.78 + 50.00 + 66.00.
        assertEquals("472.28", text(wallet, R.id.totalincome));
        assertEquals("415.50", text(wallet, R.id.totalbalance));
        assertEquals("收益：￥299.50", text(wallet, R.id.actmoney));
        assertEquals("收益：￥56.78", text(wallet, R.id.dealmoney));
        assertEquals("收益：￥50.00", text(wallet, R.id.richmoney));
        assertEquals("收益：￥66.00", text(wallet, R.id.othermoney));
        // The reply's withdrawal flags are stored in the static mCashBolInfo, where the reward
        // screens read them.
        assertEquals("0", WalletActivity.mCashBolInfo.get("promoteAward"));

        // Tapping each row hands the reward data to the next screen through static fields.
        for (int row : new int[]{R.id.layoutact, R.id.layoutdeal, R.id.layoutrich, R.id.layoutother})
            wallet.findViewById(row).performClick();
        // assertSame proves that the screens share the wallet's map object.
        assertSame(wallet.mAwardInfo, DealRewardActivity.mInfo);
        assertSame(wallet.mAwardInfo, RichRewardActivity.mInfo);
        assertSame(wallet.mAwardInfo, OtherRewardActivity.mInfo);
        // ActRewardActivity reads its daily figure, 150.50 here, from the shared data.
        assertEquals("150.50", text(Robolectric.buildActivity(ActRewardActivity.class).setup().get(), R.id.tvdaymoney));
        assertEquals("66.00", text(Robolectric.buildActivity(OtherRewardActivity.class).setup().get(), R.id.tvothermoney));

        Global.Agent = "C1";
        WalletActivity refused = Robolectric.buildActivity(WalletActivity.class).setup().get();
        await(() -> text(refused, R.id.totalbalance).length() > 0);
        // Agent C1 gets zero sums and no flags, so flags from the A1 reply do not carry over.
        assertEquals("0.00", text(refused, R.id.totalbalance));
        assertEquals("收益：￥0.00", text(refused, R.id.actmoney));
        assertTrue(WalletActivity.mCashBolInfo.isEmpty());
    }

    @Test
    public void theCourseImageComesFromTheServerAndIsSharedToWeChat() throws Exception {
        // nProduct picks which course image is fetched.
        CourseActivity.nProduct = 12;
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class).setup().get();
        ImageView picture = course.findViewById(R.id.picture);
        await(() -> picture.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The width and one pixel show that the decoded bitmap is the server's image for company
        // 12.
        assertEquals(120, shown.getWidth());
        assertEquals(0xFFFB8C00, shown.getPixel(60, 80));

        final List<BaseReq> sent = new ArrayList<>();
        Field api = CourseActivity.class.getDeclaredField("api");
        api.setAccessible(true);
        // A dynamic proxy for IWXAPI replaces the private api field; it records each sendReq
        // request and returns false for every other call.
        api.set(course, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0])));
        course.findViewById(R.id.tvshare).performClick();
        // The sharefriend button of the share dialog sends to the timeline scene.
        ShadowDialog.getLatestDialog().findViewById(R.id.sharefriend).performClick();

        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        // The image is sent as bytes, together with a thumbnail that is not empty.
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        assertTrue(req.message.thumbData.length > 0);
    }
}
