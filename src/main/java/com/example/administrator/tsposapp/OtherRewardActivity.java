/*
 * Shows one reward total taken from the static award map that the wallet screen assigns before
 * launching, and handles this screen's two actions. The detail link opens InComeActivity with a
 * preset type. The withdraw link goes through a verification check. That check reads
 * Global.proveType and the wallet's static withdrawal-flag map, so both must be filled before a
 * withdraw tap can reach GetMoneyActivity.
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

public class OtherRewardActivity extends BaseActivity {

    private TextView mTvOtherMoney,mTvOtherDetail,mTvOtherGetMoney;
    private RelativeLayout layoutOther,layoutOtherMoney;
    /**
     * Static so a caller can hand data over before startActivity. WalletActivity assigns its own
     * award map here, so this holds that same object rather than a copy.
     */
    public static Map<String, String> mInfo = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_reward);
        InitToolbar();

        mTvOtherMoney = (TextView)findViewById(R.id.tvothermoney);

        mTvOtherDetail = (TextView)findViewById(R.id.tvotherdetail);
        mTvOtherDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // InComeActivity reads this static value rather than an Intent extra, so it must
                // be set before startActivity; 8 is the value this screen passes.
                InComeActivity.nType = 8;
                Intent intent = new Intent(OtherRewardActivity.this,InComeActivity.class);
                startActivity(intent);
            }
        });

       // Read only once in onCreate, so later changes to mInfo do not refresh the label until the
       // screen is created again.
       String sActivityAwardSum = PublicFunction.GetMapValue000(mInfo,"activityAwardSum");
       mTvOtherMoney.setText(sActivityAwardSum);

        mTvOtherGetMoney = (TextView)findViewById(R.id.tvothergetmoney);
        mTvOtherGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key passed here is looked up in WalletActivity.mCashBolInfo and, on success,
                // handed to GetMoneyActivity.
                CheckProve("activityAward");
            }
        });

        layoutOther = (RelativeLayout)findViewById(R.id.layoutother);
        layoutOtherMoney = (RelativeLayout)findViewById(R.id.layoutothermoney);
    }

    /**
     * Gate for withdrawals that branches on Global.proveType, which is compared with equals and so
     * must not be null. Only "1" can lead to GetMoneyActivity. "2", "3" and "4" offer a route to
     * CardActivity, and any other value shows a notice with a single dismiss button.
     */
    private void CheckProve(String sCashType)
    {
        if (Global.proveType.equals("1"))
        {
            String strCheckCashBol = PublicFunction.GetMapValue(WalletActivity.mCashBolInfo,sCashType);
            // Withdrawal goes ahead only when the flag for this cash type is exactly "1"; any
            // other value, for example "0", stops at a toast.
            if (!strCheckCashBol.equals("1"))
            {
                PublicFunction.showToast(OtherRewardActivity.this,"数据正在维护，暂时关闭提现功能",true);
            }else
            {
                // GetMoneyActivity takes the cash type through a static field, so it is assigned
                // before the activity starts.
                GetMoneyActivity.sCashType = sCashType;
                startActivity(new Intent(OtherRewardActivity.this,GetMoneyActivity.class));
            }
        } else if(Global.proveType.equals("2"))
        {
            // Here and in the next branch only the negative button navigates, opening CardActivity
            // before dismissing; the neutral button just closes the dialog.
            final AlertDialog dialog = new AlertDialog.Builder(OtherRewardActivity.this)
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
                    Intent intent = new Intent(OtherRewardActivity.this, CardActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }).show();
            // Called after show(). Together these two calls stop a tap outside or the back key
            // from closing the dialog, so the user has to press a button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }else if(Global.proveType.equals("3") || Global.proveType.equals("4"))
        {
            final AlertDialog dialog = new AlertDialog.Builder(OtherRewardActivity.this)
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
                    Intent intent = new Intent(OtherRewardActivity.this, CardActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }).show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else
        {
            // Fallback for every other proveType value, including an empty string; it has no
            // navigation, only a button that dismisses.
            final AlertDialog dialog = new AlertDialog.Builder(OtherRewardActivity.this)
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

    /**
     * Makes room for the status bar. The toolbar gets top padding equal to the status-bar height
     * and grows by the same amount, so its content area keeps its size. For example, a 56 px
     * toolbar with a 24 px status bar becomes 80 px tall with 24 px of top padding.
     */
    public void  InitToolbar(){
        Toolbar toolbar = findViewById(R.id.layouttoolbar);
        int statusBarHeight = PublicFunction.getStatusBarHeight(this);
        toolbar.setPadding(0,statusBarHeight,0,0);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        lp.height += statusBarHeight;
        toolbar.setLayoutParams(lp);

        setSupportActionBar(toolbar);
        final TextView tvBack =  findViewById(R.id.tvback);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back text finishes this activity, returning to whatever launched it.
                finish();
            }
        });

        TextView TitleText = findViewById(R.id.tvtitle);
        TitleText.setTypeface(Typeface.DEFAULT_BOLD);


    }
}
