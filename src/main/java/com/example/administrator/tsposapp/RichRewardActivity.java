/*
 * Shows three reward totals from the static award map assigned by WalletActivity. Each total has a
 * detail link into InComeActivity and a withdraw link routed through a verification check. The
 * rows display voucherSum, promoteAwardSum and terminalPosSum, and they withdraw with the cash
 * types voucher, promoteAward and terminalPos. Every value is read once in onCreate, so the screen
 * shows whatever the map held when it opened.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class RichRewardActivity extends BaseActivity {

    private TextView mTvActMoney,mTvActDetail,mTvActGetMoney;
    private TextView mTvVoucherMoney,mTvVoucherDetail,mTvVoucherGetMoney;
    private TextView mTvAwardMoney,mTvAwardDetail,mTvAwardGetMoney;
    private TextView mTvAwardMoneyDay,mTvAwardDetailDay,mTvAwardGetMoneyDay;
    private LinearLayout layoutAward;
    /**
     * Holds the reference WalletActivity passes in at tap time. If the wallet has not received
     * data yet, this is the empty map the wallet created in its onCreate.
     */
    public static Map<String, String> mInfo = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_reward);
        InitToolbar();

        mTvVoucherMoney = (TextView)findViewById(R.id.tvvouchermoney);

        mTvVoucherDetail = (TextView)findViewById(R.id.tvvoucherdetail);
        mTvVoucherDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each detail link picks the InComeActivity listing by writing the static nType
                // before starting it: 5 here, and 6 and 7 for the other two rows.
                InComeActivity.nType = 5;
                Intent intent = new Intent(RichRewardActivity.this,InComeActivity.class);
                startActivity(intent);
            }
        });

        // Set once at creation; reopening the screen is the only way this label picks up a newer
        // award map.
        String sVoucherSum = PublicFunction.GetMapValue000(mInfo,"voucherSum");
        mTvVoucherMoney.setText(sVoucherSum);

        mTvVoucherGetMoney = (TextView)findViewById(R.id.tvvouchergetmoney);
        mTvVoucherGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cash type must match a key in WalletActivity.mCashBolInfo, because
                // CheckProve looks up the withdrawal flag there.
                CheckProve("voucher");
            }
        });

        mTvAwardMoneyDay = (TextView)findViewById(R.id.tvawardmoneyday);

        mTvAwardDetailDay = (TextView)findViewById(R.id.tvawarddetailday);
        mTvAwardDetailDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InComeActivity.nType = 6;
                Intent intent = new Intent(RichRewardActivity.this,InComeActivity.class);
                startActivity(intent);
            }
        });
        String sPromoteAwardSum = PublicFunction.GetMapValue000(mInfo,"promoteAwardSum");
        mTvAwardMoneyDay.setText(sPromoteAwardSum);

        mTvAwardGetMoneyDay = (TextView)findViewById(R.id.tvawardgetmoneyday);
        mTvAwardGetMoneyDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the other rows; only the cash-type key differs.
                CheckProve("promoteAward");
            }
        });
        layoutAward = (LinearLayout)findViewById(R.id.layoutaward);
        // the award section is only shown for company types 10 and 11
        if(!Global.CurCompanyType.equals("10") && !Global.CurCompanyType.equals("11"))
        {
            // GONE rather than INVISIBLE, so the hidden section also takes no space in the layout.
            layoutAward.setVisibility(View.GONE);
        }

        mTvActMoney = (TextView)findViewById(R.id.tvactmoney);

        mTvActDetail = (TextView)findViewById(R.id.tvactdetail);
        mTvActDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InComeActivity.nType = 7;
                Intent intent = new Intent(RichRewardActivity.this,InComeActivity.class);
                startActivity(intent);
            }
        });

        // This row displays terminalPosSum but withdraws with the key terminalPos, so display keys
        // and cash-type keys are kept apart.
        String sPosSum = PublicFunction.GetMapValue000(mInfo,"terminalPosSum");
        mTvActMoney.setText(sPosSum);

        mTvActGetMoney = (TextView)findViewById(R.id.tvactgetmoney);
        mTvActGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckProve("terminalPos");
            }
        });
    }

    /**
     * Verification gate shared by all three withdraw links. It reads Global.proveType on every
     * tap, so a change to that global takes effect without reopening the screen.
     */
    private void CheckProve(String sCashType)
    {
        if (Global.proveType.equals("1"))
        {
            // Reads the wallet's static map as it is at tap time, not a copy, so the flag reflects
            // the latest wallet response.
            String strCheckCashBol = PublicFunction.GetMapValue(WalletActivity.mCashBolInfo,sCashType);
            if (!strCheckCashBol.equals("1"))
            {
                PublicFunction.showToast(RichRewardActivity.this,"数据正在维护，暂时关闭提现功能",true);
            }else
            {
                // Static hand-off in which the last cash type written wins, so it is set
                // immediately before GetMoneyActivity starts.
                GetMoneyActivity.sCashType = sCashType;
                startActivity(new Intent(RichRewardActivity.this,GetMoneyActivity.class));
            }
        } else if(Global.proveType.equals("2"))
        {
            // For "2" the dialog carries its own message but the same two buttons and the same
            // CardActivity route as the "3"/"4" branch.
            final AlertDialog dialog = new AlertDialog.Builder(RichRewardActivity.this)
                    .setTitle("提示").setMessage("您提交的资料被拒绝请重新进行实名认证！")
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //取消按钮不需要干事做
                    dialog.dismiss();
                }
            }).setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(RichRewardActivity.this, CardActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }).show();
            // With both flags off, the two buttons are the only way out of the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }else if(Global.proveType.equals("3") || Global.proveType.equals("4"))
        {
            final AlertDialog dialog = new AlertDialog.Builder(RichRewardActivity.this)
                    .setTitle("提示").setMessage("是否进行实名认证？")
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //取消按钮不需要干事做
                    dialog.dismiss();
                }
            }).setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(RichRewardActivity.this, CardActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }).show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else
        {
            // Any proveType that matches no earlier branch lands here, so a new state value falls
            // into this single-button notice.
            final AlertDialog dialog = new AlertDialog.Builder(RichRewardActivity.this)
                    .setTitle("提示").setMessage("实名认证审核中，功能暂不可用！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    public void  InitToolbar(){
        Toolbar toolbar = findViewById(R.id.layouttoolbar);
        int statusBarHeight = PublicFunction.getStatusBarHeight(this);
        toolbar.setPadding(0,statusBarHeight,0,0);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        // Adds the padding on top of the layout height. A second call would add it again, so this
        // runs once from onCreate after setContentView.
        lp.height += statusBarHeight;
        toolbar.setLayoutParams(lp);

        setSupportActionBar(toolbar);
        final TextView tvBack =  findViewById(R.id.tvback);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView TitleText = findViewById(R.id.tvtitle);
        TitleText.setTypeface(Typeface.DEFAULT_BOLD);


    }
}
