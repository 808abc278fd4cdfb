/*
 * Acts as the main screen: three fragments sit in a pager that is driven only by the bottom
 * navigation, and a right-hand drawer lists the user's companies. Company data comes from the JSON
 * in Global.CompanyInfo. ParseCompanyInfo fills three shared Global collections, FreshCompany
 * picks the current company from them, and InitCompanyList draws the drawer rows. These three must
 * run in that order both at start-up and after a new login reply. Choosing a row sets
 * Global.CurCompany, re-derives the company id, price-lock flag and agent through GetCompany, and
 * refreshes the fragments through their static instances.
 */
package com.example.administrator.tsposapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

    private NoSlidingViewPaper mViewPager;


    /**
     * Each tab moves the pager and refreshes that page through its fragment's static instance, so
     * the static field must already be set by the time a tab is picked. Returning false for any
     * other item id leaves the current selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                {
                    mViewPager.setCurrentItem(0);
                    HomeFragment.homefragment.FreshView();
                    PublicFunction.setAndroidNativeLightStatusBar(mainActivity, true);

                    return true;
                }
                case R.id.navigation_notifications:
                {
                    mViewPager.setCurrentItem(1);
                    BusinessFragment.businessFragment.FreshView();
                    PublicFunction.setAndroidNativeLightStatusBar(mainActivity, true);
                    return true;
                }
                case R.id.navigation_mine:
                {
                    mViewPager.setCurrentItem(2);
                    MineFragment.minefragment.FreshView();
                    PublicFunction.setAndroidNativeLightStatusBar(mainActivity, true);
                    return true;
                }
            }
            return false;
        }
    };

    private  DBUtil dbUtil;
    private SharedPreferences login_sp;
    /**
     * Assigned in onCreate and then read by other code, including the navigation listener above,
     * to reach this activity without holding a reference to it.
     */
    public static MainActivity mainActivity;
    private TextView mTvComSel;
    private TextView mTvAddCompany;
    private RelativeLayout main_right_drawer_layout;
    public DrawerLayout drawerLayout;//DrawerLayout布局
    private LinearLayout layoutCompany;
    private ActionBarDrawerToggle drawerbar;

    /**
     * Refreshes only the home and mine pages; the business page is left as it is.
     */
    protected void FreshView()
    {
        HomeFragment.homefragment.FreshView();
        MineFragment.minefragment.FreshView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;

        PushManager.getInstance().initialize(this);

        PublicFunction.setAndroidNativeLightStatusBar(mainActivity, true);
        dbUtil = new DBUtil();
        // This must run before FreshCompany and InitCompanyList, which read the collections it
        // fills.
        ParseCompanyInfo();

        mTvComSel = (TextView) findViewById(R.id.companysel);
        mTvComSel.setTypeface(Typeface.DEFAULT_BOLD);

        mTvAddCompany = (TextView) findViewById(R.id.addcompany);
        // Pressing the add-company button also toggles the drawer before AddCompanyActivity opens;
        // when the drawer is open, this closes it.
        mTvAddCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRightLayout(mTvAddCompany);
                Intent intent = new Intent(MainActivity.this, AddCompanyActivity.class);
                startActivity(intent);
            }
        });

        mViewPager = (NoSlidingViewPaper) findViewById(R.id.vp_main_container);

        final ArrayList<Fragment> fgLists = new ArrayList<>(3);

        HomeFragment homeFragment = new HomeFragment();
        BusinessFragment businessFragment = new BusinessFragment();
        MineFragment mineFragment = new MineFragment();

        fgLists.add(homeFragment);
        fgLists.add(businessFragment);
        fgLists.add(mineFragment);

        // The adapter always returns the three fragments created above in a fixed order: index 0
        // is home, 1 is business and 2 is mine. These indexes match the setCurrentItem calls in
        // the navigation listener. The offscreen limit set below is at least the page count, so no
        // page is destroyed while it is off screen.
        FragmentPagerAdapter mFragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                return fgLists.get(arg0);
            }

            @Override
            public int getCount() {
                return fgLists.size();
            }
        };

        mViewPager.setAdapter(mFragmentAdapter);

        // 设置ViewPager最大缓存的页面个数
        mViewPager.setOffscreenPageLimit(3);



        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        BottomNavigationViewHelper.disableShiftMode(navigation);

        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        // A transparent scrim means the content behind the open drawer is not dimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        main_right_drawer_layout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);

        FreshCompany();

        InitCompanyList();

        // The result is delivered to myhandler and does not block onCreate.
        dbUtil.GetSysConfig(myhandler);
    }

    /**
     * Holds the time of the last Back press that showed the exit toast. Because it starts at 0,
     * the first press always shows the toast.
     */
    private long clickBackTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 两秒内连按两次返回键退出程序
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            // Example: a press at 10000 ms stores that time, and a second press at 11500 ms gives
            // 1500, which is not above 2000, so the app exits. A second press at 12500 ms would
            // show the toast again and restart the window.
            if((System.currentTimeMillis() - clickBackTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                clickBackTime = System.currentTimeMillis();
            }
            else {
                finish();
                System.exit(0);
            }
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode,event);
        }
    }


    /**
     * Handles replies from DBUtil. Code 549 reloads the session fields from a new login, 4355
     * stores the system configuration map, and 550 and all other codes change nothing.
     */
    @SuppressLint("HandlerLeak")
    public Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 549:
                {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    Global.token = PublicFunction.GetMapValue(map, "token");
                    Global.CompanyInfo = PublicFunction.GetMapValue(map, "product");
                    Global.role = PublicFunction.GetMapValue(map, "role");
                    Global.proveType = PublicFunction.GetMapValue(map, "prove");
                    Global.tcode = PublicFunction.GetMapValue(map, "tcode");
                    Global.userHeaderImage = PublicFunction.GetMapValue(map, "userHeaderImage");
                    Global.sUserName = PublicFunction.GetMapValue(map, "name");

                    // After a new login the company data is rebuilt in the required order: parse,
                    // then pick the current company, then redraw the drawer. Only after that are
                    // the screens refreshed. CardInfoActivity is refreshed only while its static
                    // instance is non-null.
                    ParseCompanyInfo();
                    FreshCompany();
                    InitCompanyList();

                    HomeFragment.homefragment.FreshView();
                    HomeFragment.homefragment.InitAccount();
                    MineFragment.minefragment.FreshView();
                    if (CardInfoActivity.cardInfoActivity != null)
                        CardInfoActivity.cardInfoActivity.GetProveInfo();

                    break;
                }
                case 550:
                {

                    break;
                }
                case 4355:
                {
                    Global.mapSysConfig = (Map<String, String>) msg.obj;
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends the credentials saved by the splash screen again; the reply arrives in myhandler as
     * case 549.
     */
    public void login()
    {
        String name = Global.UserPhone;
        String pwd = Global.UserPwd;
        dbUtil.findMemUserByNameAndPwd(name, pwd, myhandler);
    }

    //********************公司切换******************************************************//
    public void FreshCompany()
    {

        // With no companies, the else branch resets every current-company field, and EditPrice
        // becomes "0".
        if (Global.mapCompanyInfo.size() > 0) {
            Pair<String, List<Map<String, String>>> map = Global.mapCompanyInfo.get(0);
            List<Map<String, String>> list = map.second;
            Global.CurCompany = map.first;

            // The first saved product-order name that matches a company name becomes the current
            // company; if none matches, the first parsed company is kept. Example: companies [X,
            // Y] and order [Z, Y] give Y, because Z matches nothing.
            for (int i = 0; i < Global.listProductOrder.size(); i++)
            {
                String str = Global.listProductOrder.get(i);
                boolean bFind = false;

                for (int j = 0; j < Global.mapCompanyInfo.size(); j++)
                {
                    if (Global.mapCompanyInfo.get(j).first.equals(str))
                    {
                        bFind = true;
                        list = Global.mapCompanyInfo.get(j).second;
                        Global.CurCompany = Global.mapCompanyInfo.get(j).first;
                        break;
                    }

                }

                if (bFind)
                    break;
            }

            // mapCompanyNumber maps id to name, so the id is found by searching its values. If no
            // value equals CurCompany, CurCompanyType keeps its earlier value.
            for (Map.Entry<String, String> entry : Global.mapCompanyNumber.entrySet()) {

                if (Global.CurCompany.equals(entry.getValue())) {
                    Global.CurCompanyType = entry.getKey();
                    break;
                }
            }

            // mapCompanyEditPrice is keyed by the same id, so its value here is the "isLockPrice"
            // field of the chosen company.
            for (Map.Entry<String, String> entry : Global.mapCompanyEditPrice.entrySet()) {

                if (Global.CurCompanyType.equals(entry.getKey()))
                {
                    Global.EditPrice = entry.getValue();
                    break;

                }
            }

            // Only the first agent of the chosen company sets Global.Agent and AgentName.
            if (list.size() > 0) {
                Global.Agent = PublicFunction.GetMapValue(list.get(0), "agent");
                Global.AgentName = PublicFunction.GetMapValue(list.get(0), "agentName");
            }
        }
        else
        {
            Global.CurCompany = "";
            Global.CurCompanyType = "";
            Global.EditPrice = "0";
            Global.Agent = "";
            Global.AgentName = "";
        }

    }

    /**
     * Toggles the right drawer: it opens it when closed and closes it when open.
     */
    public void openRightLayout(View view){
        if (drawerLayout.isDrawerOpen(main_right_drawer_layout)) {
            drawerLayout.closeDrawer(main_right_drawer_layout);
        } else {
            drawerLayout.openDrawer(main_right_drawer_layout);
        }
    }

    /**
     * Clearing all three collections first means a second parse, after a new login, leaves no
     * companies from the last session behind. An empty CompanyInfo leaves them empty, so
     * FreshCompany takes its reset branch.
     */
    private void ParseCompanyInfo()
    {
        Global.mapCompanyNumber.clear();
        Global.mapCompanyInfo.clear();
        Global.mapCompanyEditPrice.clear();

        if (TextUtils.isEmpty(Global.CompanyInfo))
            return;

        List<Map<String, String>> maparr = PublicFunction.JsonDataToListMap(Global.CompanyInfo);
        for (int i = 0; i < maparr.size(); i++) {
            Map<String, String> map1 = maparr.get(i);
            List<Map<String, String>> list = PublicFunction.JsonDataToListMap(PublicFunction.GetMapValue(map1, "agents"));
            // Only companies with at least one agent are kept, so every list stored in
            // mapCompanyInfo is non-empty. Example: an entry with id "7", name "N" and one agent
            // adds "7"→"N" to mapCompanyNumber and "7"→its isLockPrice to mapCompanyEditPrice.
            if (list.size() > 0) {
                Pair<String, List<Map<String, String>>> pair = new Pair<String, List<Map<String, String>>>(PublicFunction.GetMapValue(map1, "name"), list);
                Global.mapCompanyInfo.add(pair);

                Global.mapCompanyNumber.put(PublicFunction.GetMapValue(map1, "id"), PublicFunction.GetMapValue(map1, "name"));
                Global.mapCompanyEditPrice.put(PublicFunction.GetMapValue(map1, "id"), PublicFunction.GetMapValue(map1, "isLockPrice"));
            }
        }
    }

    /**
     * Rebuilds the drawer rows from scratch each time it is called, so it can be run again after a
     * selection to move the highlight. The current company is drawn in colorPrimary and the rest
     * in black.
     */
    public void InitCompanyList()
    {
        layoutCompany = (LinearLayout) findViewById(R.id.layoutcom);
        layoutCompany.removeAllViews();
        // With no saved order, every company gets a row, in the iteration order of
        // mapCompanyNumber. Otherwise the saved order is used, and only companies named in it get
        // a row.
        if (Global.listProductOrder.isEmpty())
        {
            for (Map.Entry<String, String> entry : Global.mapCompanyNumber.entrySet()) {

                String tempstr = entry.getValue();
                final TextView btn = new TextView(MainActivity.this);
                btn.setText(tempstr);

                if (tempstr.equals(Global.CurCompany)) {
                    btn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    btn.setTextSize(PublicFunction.sp2px(this, 6));
                } else {
                    btn.setTextColor(ContextCompat.getColor(this, R.color.black));
                    btn.setTextSize(PublicFunction.sp2px(this, 6));
                }

                btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                btn.setGravity(Gravity.CENTER);
                btn.setTypeface(Typeface.DEFAULT_BOLD);
                // The only padding is 25 dp at the top, which spaces the rows apart.
                btn.setPadding(PublicFunction.dp2px(this, 0), PublicFunction.dp2px(this, 25), PublicFunction.dp2px(this, 0), PublicFunction.dp2px(this, 0));

                layoutCompany.addView(btn);

                // The row's own text is the company name, so the selection is made by name. Since
                // the drawer is open when a row is tapped, openRightLayout closes it.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String companyname = btn.getText().toString();

                        Global.CurCompany = companyname;

                        openRightLayout(btn);

                        HomeFragment.homefragment.mTvCompany.setText(companyname);
                        InitCompanyList();
                        // GetCompany runs before the fragment calls, so Global.CurCompanyType,
                        // EditPrice and Agent already hold the new company's values when those
                        // calls run.
                        GetCompany();

                        HomeFragment.homefragment.InitAccount();
                        HomeFragment.homefragment.FreshView();
                        BusinessFragment.businessFragment.GetData();
                    }
                });
            }
        }
        else
        {
            // The outer loop follows the saved order and the inner loop finds matching names.
            // Order names that match no company produce no row.
            for (int p = 0; p < Global.listProductOrder.size(); p++)
            {
                String str = Global.listProductOrder.get(p);
                for (Map.Entry<String, String> entry : Global.mapCompanyNumber.entrySet())
                {
                    String tempstr = entry.getValue();
                    if (!str.equals(tempstr))
                        continue;

                    final TextView btn = new TextView(MainActivity.this);
                    btn.setText(tempstr);

                    if (tempstr.equals(Global.CurCompany)) {
                        btn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        btn.setTextSize(PublicFunction.sp2px(this, 6));
                    } else {
                        btn.setTextColor(ContextCompat.getColor(this, R.color.black));
                        btn.setTextSize(PublicFunction.sp2px(this, 6));
                    }

                    btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    btn.setGravity(Gravity.CENTER);
                    btn.setTypeface(Typeface.DEFAULT_BOLD);
                    btn.setPadding(PublicFunction.dp2px(this, 0), PublicFunction.dp2px(this, 25), PublicFunction.dp2px(this, 0), PublicFunction.dp2px(this, 0));

                    layoutCompany.addView(btn);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String companyname = btn.getText().toString();

                            Global.CurCompany = companyname;
                            openRightLayout(btn);
                            HomeFragment.homefragment.mTvCompany.setText(companyname);
                            InitCompanyList();
                            GetCompany();
                            HomeFragment.homefragment.InitAccount();
                            HomeFragment.homefragment.FreshView();
                            BusinessFragment.businessFragment.GetData();
                        }
                    });
                }
            }

        }

    }

    /**
     * Converts dp to pixels; adding 0.5 before the int cast rounds to the nearest pixel. Example:
     * 25 dp at density 2.75 gives 68.75 + 0.5 = 69.25, which becomes 69.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Repeats FreshCompany's lookup by name, but for the name already set in Global.CurCompany,
     * and does not consult the saved order.
     */
    private void GetCompany() {
        for (Map.Entry<String, String> entry : Global.mapCompanyNumber.entrySet()) {

            if (Global.CurCompany.equals(entry.getValue())) {
                Global.CurCompanyType = entry.getKey();
                break;
            }
        }

        for (Map.Entry<String, String> entry : Global.mapCompanyEditPrice.entrySet()) {

            if (Global.CurCompanyType.equals(entry.getKey()))
            {
                Global.EditPrice = entry.getValue();
                break;

            }

        }

        // Stops at the first company whose name matches and has an agent. If there is no match,
        // Agent and AgentName keep their earlier values.
        for (int i = 0; i < Global.mapCompanyInfo.size(); i++) {
            Pair<String, List<Map<String, String>>> map = Global.mapCompanyInfo.get(i);
            List<Map<String, String>> list = map.second;

            if (Global.mapCompanyInfo.get(i).first.equals(Global.CurCompany) && list.size() > 0) {
                Global.Agent = PublicFunction.GetMapValue(list.get(0), "agent");
                Global.AgentName = PublicFunction.GetMapValue(list.get(0), "agentName");
                return;
            }
        }
    }

}
