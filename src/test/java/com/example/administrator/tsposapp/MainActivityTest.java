/*
 * Tests MainActivity without the server, using the companies that AppTestBase puts in
 * Global.CompanyInfo. It covers the drawer order, switching company, the bottom tabs and the
 * screens they open, and the return to the splash when the app status is not 1. Selecting a
 * company copies its id, its lock flag and its first agent into Global, and the tests read those
 * fields back.
 */
package com.example.administrator.tsposapp;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    /**
     * setup() runs create through resume and idle() runs the posted work, so the drawer and the
     * current company are set before any check.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theDrawerFollowsTheSavedOrderAndATapSwitchesCompany() {
        // The saved order both filters and orders the drawer, and its first entry becomes the
        // current company.
        Global.listProductOrder.add("乙公司");
        Global.listProductOrder.add("甲公司");
        MainActivity activity = start();

        assertEquals("乙公司", Global.CurCompany);
        // The company's id goes to CurCompanyType, isLockPrice to EditPrice and its first agent to
        // Agent; for this company that is B1 of its two agents.
        assertEquals("12", Global.CurCompanyType);
        assertEquals("0", Global.EditPrice);
        assertEquals("B1", Global.Agent);
        LinearLayout list = activity.findViewById(R.id.layoutcom);
        assertEquals(2, list.getChildCount());
        assertEquals("乙公司", text(list.getChildAt(0)));
        // The selected row is drawn in colorPrimary.
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), ((TextView) list.getChildAt(0)).getCurrentTextColor());

        list.getChildAt(1).performClick();
        assertEquals("甲公司", Global.CurCompany);
        assertEquals("10", Global.CurCompanyType);
        assertEquals("1", Global.EditPrice);
        assertEquals("A1", Global.Agent);
        assertEquals("张三", Global.AgentName);
        assertEquals("甲公司", text(activity.findViewById(R.id.tvcompany)));
        // The account line puts the agent name first and the code in brackets after it.
        assertEquals("代理：张三（A1）", text(activity.findViewById(R.id.tvaccount)));
        LinearLayout agents = activity.findViewById(R.id.layoutagent);
        assertEquals("张三（A1）", text(agents.getChildAt(0)));
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), ((TextView) ((LinearLayout) activity.findViewById(R.id.layoutcom)).getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void withoutASavedOrderTheDrawerListsEveryCompanyWithAgents() {
        // With no saved order the drawer keeps the JSON order, and the first company with agents
        // becomes current.
        MainActivity activity = start();

        assertEquals("甲公司", Global.CurCompany);
        assertEquals("A1", Global.Agent);
        LinearLayout list = activity.findViewById(R.id.layoutcom);
        // The third company has an empty agents list and is left out.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i)).equals("乙公司"))
                list.getChildAt(i).performClick();
        assertEquals("12", Global.CurCompanyType);
        assertEquals("李四", Global.AgentName);
        // The agent list gets one row for each agent of the selected company.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.layoutagent)).getChildCount());
    }

    @Test
    public void theTabsSwitchPagesAndOpenTheirScreens() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.vp_main_container);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);

        navigation.setSelectedItemId(R.id.navigation_mine);
        // The tabs map to pager pages: mine is 2, notifications is 1 and home is 0.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("王小明\n13800000001", text(activity.findViewById(R.id.tvuser)));
        activity.findViewById(R.id.tvwallet).performClick();
        assertStarted(WalletActivity.class);
        activity.findViewById(R.id.tvprove).performClick();
        assertStarted(CardInfoActivity.class);

        navigation.setSelectedItemId(R.id.navigation_notifications);
        assertEquals(1, pager.getCurrentItem());

        navigation.setSelectedItemId(R.id.navigation_home);
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.tvcourse).performClick();
        assertStarted(CourseActivity.class);
        // The course tap copies the current company id, 10 here, into CourseActivity.nProduct.
        assertEquals(10, CourseActivity.nProduct);
        activity.findViewById(R.id.addcompany).performClick();
        assertStarted(AddCompanyActivity.class);
    }

    @Test
    public void aScreenStartedPastTheSplashStartsOverAtTheSplash() {
        // With status -1, creating any screen starts LogoActivity as a new task and finishes the
        // screen.
        AppStatusManager.getInstance().setAppStatus(-1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        Intent intent = assertStarted(LogoActivity.class);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());

        AppStatusManager.getInstance().setAppStatus(1);
        // With status 1, a screen created directly is kept.
        assertFalse(Robolectric.buildActivity(WalletActivity.class).create().get().isFinishing());
    }
}
