/*
 * Base for all the Robolectric tests here. Before each test it sets the process-wide state in
 * Global, AppStatusManager and WalletActivity back to one logged-in user with the three companies
 * of COMPANIES, so no test sees values left by an earlier one. Its helpers run the main looper and
 * check or build the activity that was started next.
 */
package com.example.administrator.tsposapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test as a fresh process that went through the splash, with a user's companies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Three companies: two with agents and lock flags 1 and 0, and one with an empty agents array,
     * which the drawer leaves out.
     */
    static final String COMPANIES = "[{\"id\":\"10\",\"name\":\"甲公司\",\"isLockPrice\":\"1\",\"agents\":[{\"agent\":\"A1\",\"agentName\":\"张三\"}]},"
            + "{\"id\":\"12\",\"name\":\"乙公司\",\"isLockPrice\":\"0\",\"agents\":[{\"agent\":\"B1\",\"agentName\":\"李四\"},{\"agent\":\"B2\",\"agentName\":\"王五\"}]},"
            + "{\"id\":\"13\",\"name\":\"丙公司\",\"isLockPrice\":\"0\",\"agents\":[]}]";

    @Before
    public void resetProcess() {
        // Status 1 lets screens be created directly, while MainActivityTest shows that -1 sends a
        // screen back to LogoActivity.
        AppStatusManager.getInstance().setAppStatus(1);
        Global.CurCompanyType = Global.proveType = Global.tcode = Global.userHeaderImage = "";
        Global.token = Global.role = Global.CurCompany = Global.EditPrice = Global.Agent = Global.AgentName = "";
        Global.sUserName = "王小明";
        Global.UserPhone = "13800000001";
        Global.CompanyInfo = COMPANIES;
        Global.bAgree = false;
        // Static lists and maps keep their contents between tests in one JVM, so they are cleared
        // or replaced here.
        Global.listProductOrder.clear();
        Global.mapSysConfig = new HashMap<>();
        Global.mapCompanyNumber.clear();
        Global.mapCompanyEditPrice.clear();
        Global.mapCompanyInfo.clear();
        WalletActivity.mCashBolInfo = new HashMap<>();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen that was started next, checked by class. */
    static Intent assertStarted(Class<? extends Activity> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing start gives null, which then fails as an assertion on the class name rather
        // than as a NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen that was started next, as the system would, after checking its class. */
    static <T extends Activity> T open(Class<T> screen) {
        // Passing the started intent keeps its extras, and setup() runs the screen from create
        // through resume.
        return Robolectric.buildActivity(screen, assertStarted(screen)).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
