/*
 * Loads the agent's wallet summary from the server on a background thread and shows the totals on
 * the main thread through a Handler. It then hands the nested award and withdrawal-flag maps to
 * four reward screens. onCreate wires the views, resets both maps to empty and only then calls
 * GetData, so a tap before the response arrives passes empty maps. The award map reaches a screen
 * through a static field on the target activity, assigned just before starting it. The
 * withdrawal-flag map is itself static and is read directly by the reward screens when they check
 * a withdrawal.
 */
package com.example.administrator.tsposapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.tsposapp.bill.BillActivity;

import java.util.HashMap;
import java.util.Map;

public class WalletActivity extends BaseActivity {

    private TextView mTvTotalIncome, mTvCashDetail, mTvTotalBalance;
    private RelativeLayout layoutIncome, layoutAct, layoutDeal, layoutRich, layoutOther;
    private TextView mTvActMoney, mTvDealMoney, mTvRichMoney, mTvOtherMoney;

    /**
     * Replaced with a new map on every successful response; screens that already received the old
     * reference keep it.
     */
    public Map<String, String> mAwardInfo;
    /**
     * Static so reward screens can read it at withdrawal time. onCreate and each successful
     * response replace it with a new map.
     */
    public static Map<String, String> mCashBolInfo = new HashMap<>();

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * Looper. That lets handleMessage update views even though GetMyWalletInfo sends from a worker
     * thread.
     */
    public Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A what of 529 means success and msg.obj is a Map; 530 means failure and msg.obj is a
            // String. The casts rely on GetMyWalletInfo keeping that pairing.
            switch (msg.what) {
                case 529:
                    Map<String, String> mInfo = (Map<String, String>) msg.obj;
                    mTvTotalIncome.setText(PublicFunction.GetMapValue000(mInfo, "totalSum"));
                    mTvTotalBalance.setText(PublicFunction.GetMapValue000(mInfo, "remainSum"));

                    mTvActMoney.setText("收益：￥" + PublicFunction.GetMapValue000(mInfo, "activeStand"));
                    mTvDealMoney.setText("收益：￥" + PublicFunction.GetMapValue000(mInfo, "allotProfits"));
                    mTvRichMoney.setText("收益：￥" + PublicFunction.GetMapValue000(mInfo, "addValue"));
                    mTvOtherMoney.setText("收益：￥" + PublicFunction.GetMapValue000(mInfo, "activityAward"));
                    // awardInfo and cashBolInfo arrive as nested JSON strings inside data, so each
                    // is parsed a second time into its own map.
                    mAwardInfo = PublicFunction.JsonToMap(PublicFunction.GetMapValue(mInfo, "awardInfo"));
                    mCashBolInfo = PublicFunction.JsonToMap(PublicFunction.GetMapValue(mInfo, "cashBolInfo"));

                    break;
                // 530 is sent for any code other than "0" and carries the server's msg, which is
                // shown. Clearing in place also empties the award map already handed to reward
                // screens, because they hold the same reference.
                case 530:
                    mTvTotalIncome.setText("0.00");
                    mTvTotalBalance.setText("0.00");

                    mTvActMoney.setText("收益：￥0.00");
                    mTvDealMoney.setText("收益：￥0.00");
                    mTvRichMoney.setText("收益：￥0.00");
                    mTvOtherMoney.setText("收益：￥0.00");

                    mAwardInfo.clear();
                    mCashBolInfo.clear();
                    Toast.makeText(WalletActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        InitToolbar();

        layoutIncome = (RelativeLayout) findViewById(R.id.layoutincome);
        layoutIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, TotalIncomeActivity.class);
                startActivity(intent);
            }
        });

        mTvCashDetail = (TextView) findViewById(R.id.cashdetail);
        mTvCashDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, BillActivity.class);
                startActivity(intent);
            }
        });

        mTvTotalIncome = (TextView) findViewById(R.id.totalincome);
        mTvTotalBalance = (TextView) findViewById(R.id.totalbalance);

        layoutAct = (RelativeLayout) findViewById(R.id.layoutact);
        layoutAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the current award map by reference at tap time, so each reward screen
                // sees the last response received before the tap.
                ActRewardActivity.mInfo = mAwardInfo;
                Intent intent = new Intent(WalletActivity.this, ActRewardActivity.class);
                startActivity(intent);
            }
        });

        layoutDeal = (RelativeLayout) findViewById(R.id.layoutdeal);
        layoutDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DealRewardActivity.mInfo = mAwardInfo;
                Intent intent = new Intent(WalletActivity.this, DealRewardActivity.class);
                startActivity(intent);
            }
        });

        layoutRich = (RelativeLayout) findViewById(R.id.layoutrich);
        layoutRich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichRewardActivity.mInfo = mAwardInfo;
                Intent intent = new Intent(WalletActivity.this, RichRewardActivity.class);
                startActivity(intent);
            }
        });

        layoutOther = (RelativeLayout) findViewById(R.id.layoutother);
        layoutOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherRewardActivity.mInfo = mAwardInfo;
                Intent intent = new Intent(WalletActivity.this, OtherRewardActivity.class);
                startActivity(intent);
            }
        });

        mTvActMoney = (TextView) findViewById(R.id.actmoney);
        mTvDealMoney = (TextView) findViewById(R.id.dealmoney);
        mTvRichMoney = (TextView) findViewById(R.id.richmoney);
        mTvOtherMoney = (TextView) findViewById(R.id.othermoney);

        // Both maps start empty so the reward screens get a map even before data arrives. This
        // also makes mAwardInfo non-null before a 530 message calls clear() on it.
        mAwardInfo = new HashMap<>();
        mCashBolInfo = new HashMap<>();

        // Called last, after every view field is assigned, because the handler writes to those
        // fields once the response comes back.
        GetData();
    }

    public void GetData() {
        // HttpUtils.Post is a blocking network call, which Android does not allow on the main
        // thread, so the request runs on a new Thread each time GetData is called.
        new Thread() {
            @Override
            public void run() {
                GetMyWalletInfo();
            }
        }.start();
    }

    /**
     * Sends productType, flag and agent to wallet/walletSum and expects a JSON reply with code,
     * msg and data. The reply is parsed in steps: the outer object first, then data as its own
     * JSON object.
     */
    private void GetMyWalletInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("productType", Global.CurCompanyType);
        map.put("flag", "android");
        map.put("agent", Global.Agent);

        String result = HttpUtils.Post(map, "wallet/walletSum");
        Map<String, String> map2 = PublicFunction.JsonToMap(result);
        String sCode = PublicFunction.GetMapValue(map2, "code");
        String sMsg = PublicFunction.GetMapValue(map2, "msg");
        String sData = PublicFunction.GetMapValue(map2, "data");
        // Parsed before the code is checked but used only on success; on failure the message
        // carries sMsg instead.
        Map<String, String> mInfo = PublicFunction.JsonToMap(sData);

        Message msg = new Message();
        // Only the exact string "0" counts as success; any other code, for example "1", goes to
        // the 530 branch.
        if (sCode.equals("0"))
        {
            msg.what = 529;
            msg.obj = mInfo;
        } else {
            msg.what = 530;
            msg.obj = sMsg;
        }
        // Sending the result instead of touching views here keeps every UI update on the main
        // thread.
        myhandler.sendMessage(msg);
    }

    public void InitToolbar() {
        Toolbar toolbar = findViewById(R.id.layouttoolbar);
        int statusBarHeight = PublicFunction.getStatusBarHeight(this);
        // Same status-bar adjustment as the reward screens' toolbars. It is applied below to the
        // background layout as well, so both clear the status bar.
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        lp.height += statusBarHeight;
        toolbar.setLayoutParams(lp);
        setSupportActionBar(toolbar);

        RelativeLayout rLayout = findViewById(R.id.layoutbg);
        rLayout.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams rlp = rLayout.getLayoutParams();
        rlp.height += statusBarHeight;
        rLayout.setLayoutParams(rlp);

        final TextView tvBack = findViewById(R.id.tvback);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView TitleText = findViewById(R.id.tvtitle);
        TitleText.setTypeface(Typeface.DEFAULT_BOLD);

        // The four section titles are bolded here in code, after the toolbar setup.
        TextView tvActname = findViewById(R.id.actname);
        tvActname.setTypeface(Typeface.DEFAULT_BOLD);

        TextView tvDealname = findViewById(R.id.dealname);
        tvDealname.setTypeface(Typeface.DEFAULT_BOLD);

        TextView tvRichname = findViewById(R.id.richname);
        tvRichname.setTypeface(Typeface.DEFAULT_BOLD);

        TextView tvOtherName = findViewById(R.id.othername);
        tvOtherName.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
