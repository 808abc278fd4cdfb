/*
 * Shows the allotProfits sum from the static map with two decimals, and opens the income list at
 * type 4. The withdraw link is routed through CheckProve with the allotProfits cash type. Callers
 * fill mInfo before starting this screen. InComeActivity.nType and GetMoneyActivity.sCashType are
 * set just before each start, because those screens read them when created.
 */
package com.example.administrator.tsposapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The deal reward's balance, with a link to its income list and a link to withdrawal, in the shape
 * of OtherRewardActivity.
 */
public class DealRewardActivity extends BaseActivity {

    /** WalletActivity's award map, set before the screen starts. */
    public static Map<String, String> mInfo = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_reward);
        InitToolbar();

        TextView tvDealMoney = findViewById(R.id.tvdealmoney);
        // An absent or non-numeric sum shows 0.00.
        tvDealMoney.setText(PublicFunction.GetMapValue000(mInfo, "allotProfitsSum"));

        findViewById(R.id.tvdealdetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4 selects allotProfits in InComeActivity's type list.
                InComeActivity.nType = 4;
                startActivity(new Intent(DealRewardActivity.this, InComeActivity.class));
            }
        });
        findViewById(R.id.tvdealgetmoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckProve("allotProfits");
            }
        });
    }

    /**
     * The reward screens' routing by Global.proveType: "1" withdraws where the type's flag is "1";
     * "2" (refused), "3" and "4" offer the real-name form; any other shows a notice.
     */
    private void CheckProve(String sCashType) {
        if (Global.proveType.equals("1")) {
            // Even a verified user is stopped unless WalletActivity's cash flags hold "1" for this
            // type; for example, {allotProfits=0} shows the long notice.
            if (!PublicFunction.GetMapValue(WalletActivity.mCashBolInfo, sCashType).equals("1")) {
                PublicFunction.showToast(this, "数据正在维护，暂时关闭提现功能", true);
                return;
            }
            GetMoneyActivity.sCashType = sCashType;
            startActivity(new Intent(this, GetMoneyActivity.class));
            return;
        }
        // bToCard decides both the message and whether the button leads to the form. proveType "3"
        // shows the question with a cancel button, while "" or "0" show the review text with one
        // button that only closes the dialog.
        final boolean bToCard = Global.proveType.equals("2") || Global.proveType.equals("3") || Global.proveType.equals("4");
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(Global.proveType.equals("2") ? "您提交的资料被拒绝请重新进行实名认证！"
                        : bToCard ? "是否进行实名认证？" : "实名认证审核中，功能暂不可用！")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (bToCard)
                            startActivity(new Intent(DealRewardActivity.this, CardActivity.class));
                        dialog.dismiss();
                    }
                });
        // Cancel appears only when the form is offered; its null listener just closes the dialog.
        if (bToCard)
            builder.setNeutralButton("取消", null);
        AlertDialog dialog = builder.show();
        // Closed only through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }
}
