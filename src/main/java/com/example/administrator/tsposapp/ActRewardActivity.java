/*
 * Shows three reward totals read from the static mInfo map, each with a detail link and a withdraw
 * link. Global.CurCompanyType decides whether the deposit-award rows or the team-award rows are
 * shown. Each detail link sets InComeActivity.nType to 1, 2 or 3 and then opens InComeActivity.
 * Each withdraw link goes through CheckProve, which uses Global.proveType and
 * WalletActivity.mCashBolInfo to either open GetMoneyActivity or show a verification dialog. mInfo
 * is read only in onCreate, so it must be filled before this activity starts.
 */
package com.example.administrator.tsposapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ActRewardActivity extends BaseActivity {
    /**
     * Static and shared by every instance; this class only reads it, in onCreate, so later changes
     * reach the labels only when the activity is created again.
     */
    public static Map<String, String> mInfo = new HashMap<>();
    private TextView mTvDayGetMoney,mTvCashGetMoney,mTvTeamGetMoney;
    private TextView mTvDayDetail,mTvCashDetail,mTvTeamDetail;
    private TextView mTvDayMoney,mTvCashMoney,mTvTeamMoney;
    private RelativeLayout layoutCash,layoutCashMoney,layoutTeam,layoutTeamMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_reward);
        // Runs after setContentView because it looks up toolbar views that exist only once the
        // layout is inflated.
        InitToolbar();

        mTvDayMoney = (TextView)findViewById(R.id.tvdaymoney);
        mTvDayDetail = (TextView)findViewById(R.id.tvdaydetail);
        mTvDayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static hand-off that InComeActivity reads after it starts, so it is set before
                // startActivity; the team row uses 2 and the deposit row uses 3.
                InComeActivity.nType = 1;
                Intent i = new Intent(ActRewardActivity.this,InComeActivity.class);
                startActivity(i);
            }
        });
        // The label comes from the activeStandSum key via GetMapValue000; what a missing key
        // yields is decided there.
        mTvDayMoney.setText(PublicFunction.GetMapValue000(mInfo,"activeStandSum"));

        mTvDayGetMoney = (TextView)findViewById(R.id.tvdaygetmoney);
        mTvDayGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This key is used for the lookup in WalletActivity.mCashBolInfo and is also
                // handed to GetMoneyActivity.sCashType.
                CheckProve("activeStand");
            }
        });

        mTvTeamMoney = (TextView)findViewById(R.id.tvteammoney);
        mTvTeamDetail = (TextView)findViewById(R.id.tvteamdetail);
        mTvTeamDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InComeActivity.nType = 2;
                Intent i = new Intent(ActRewardActivity.this,InComeActivity.class);
                startActivity(i);
            }
        });
        mTvTeamMoney.setText(PublicFunction.GetMapValue000(mInfo,"teamAwardSum"));

        mTvTeamGetMoney = (TextView)findViewById(R.id.tvteamgetmoney);
        mTvTeamGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same withdraw path as the day row, keyed by teamAward.
                CheckProve("teamAward");
            }
        });

        mTvCashMoney = (TextView)findViewById(R.id.tvcashmoney);
        mTvCashDetail = (TextView)findViewById(R.id.tvcashdetail);
        mTvCashDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InComeActivity.nType = 3;
                Intent i = new Intent(ActRewardActivity.this,InComeActivity.class);
                startActivity(i);
            }
        });
        mTvCashMoney.setText(PublicFunction.GetMapValue000(mInfo,"depositAwardSum"));
        mTvCashGetMoney = (TextView)findViewById(R.id.tvcashgetmoney);
        mTvCashGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same withdraw path again, keyed by depositAward.
                CheckProve("depositAward");
            }
        });

        layoutCash = (RelativeLayout)findViewById(R.id.layoutcash);
        layoutCashMoney = (RelativeLayout)findViewById(R.id.layoutcashmoney);
        layoutTeam = (RelativeLayout)findViewById(R.id.layoutteam);
        layoutTeamMoney = (RelativeLayout)findViewById(R.id.layoutteammoney);
        // Company types 10 and 11 show the deposit rows and hide the team rows, and every other
        // value does the reverse, so exactly one optional section stays visible;
        // Global.CurCompanyType must be non-null here.
        if( Global.CurCompanyType.equals("10") || Global.CurCompanyType.equals("11"))
        {
            layoutTeam.setVisibility(View.GONE);
            layoutTeamMoney.setVisibility(View.GONE);
        }
        else
        {
            layoutCash.setVisibility(View.GONE);
            layoutCashMoney.setVisibility(View.GONE);
        }
    }

    /**
     * Gates a withdrawal for one reward type on Global.proveType: 1 allows it only when
     * WalletActivity.mCashBolInfo maps sCashType to 1; 2 and 3 or 4 offer to open CardActivity
     * with different messages; any other value shows a notice with a single confirm button.
     * Global.proveType must be non-null.
     */
    private void CheckProve(String sCashType)
    {
        if( Global.proveType.equals("1") )
        {
            String strCheckCashBol = PublicFunction.GetMapValue(WalletActivity.mCashBolInfo,sCashType);
            // Anything other than exactly 1, including whatever GetMapValue returns for a missing
            // key, blocks the withdrawal with a toast and returns.
            if( !strCheckCashBol.equals("1") )
            {
                PublicFunction.showToast(ActRewardActivity.this, "数据正在维护，暂时关闭提现功能",true);
                return;
            }

            // Static hand-off read by GetMoneyActivity, set before startActivity so the new screen
            // sees the chosen type.
            GetMoneyActivity.sCashType = sCashType;
            Intent i = new Intent(ActRewardActivity.this,GetMoneyActivity.class);
            startActivity(i);
        }
        else if( Global.proveType.equals("2") )
        {
            AlertDialog dialog = new AlertDialog.Builder(ActRewardActivity.this)
                    .setTitle("提示")//标题
                    .setMessage("您提交的资料被拒绝请重新进行实名认证！")//内容
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(ActRewardActivity.this,CardActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    })
                    .show();
            // Both flags are set so the dialog closes only through its buttons; outside taps and
            // the back key do nothing.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        else if( Global.proveType.equals("3") || Global.proveType.equals("4") )
        {
            AlertDialog dialog = new AlertDialog.Builder(ActRewardActivity.this)
                    .setTitle("提示")//标题
                    .setMessage("是否进行实名认证？")//内容
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(ActRewardActivity.this,CardActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    })
                    .show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        else
        {
            // Reached for any proveType other than 1 to 4; this dialog offers no navigation.
            AlertDialog dialog = new AlertDialog.Builder(ActRewardActivity.this)
                    .setTitle("提示")//标题
                    .setMessage("实名认证审核中，功能暂不可用！")//内容
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    public void InitToolbar()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.layouttoolbar);
        // Example: with a 24px status bar and a 56px toolbar, the toolbar becomes 80px tall with
        // 24px of top padding, so its content keeps 56px below the status bar.
        int px = PublicFunction.getStatusBarHeight(this);
        toolbar.setPadding(0,px,0,0);
        ViewGroup.LayoutParams lp =  toolbar.getLayoutParams();
        lp.height += px;
        toolbar.setLayoutParams(lp);
        setSupportActionBar(toolbar);

        TextView tvBack = (TextView)findViewById(R.id.tvback);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = (TextView)findViewById(R.id.tvtitle);
        // Only the title's typeface is set here; its text comes from the layout.
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
