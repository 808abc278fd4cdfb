/*
 * Takes the trimmed amount and rejects an empty one with a toast. It then posts the company type,
 * the agent, the cash type set by the caller and the amount to wallet/withdraw. The screen closes
 * only when the server answers code "0"; the screen itself checks nothing about the amount beyond
 * its being non-empty.
 */
package com.example.administrator.tsposapp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Withdraws an amount of one cash type from the current agent's balance in the current company.
 */
public class GetMoneyActivity extends BaseActivity {

    /** The cash type to withdraw, set before the screen starts. */
    public static String sCashType = "";
    private EditText mEtMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        InitToolbar();
        mEtMoney = findViewById(R.id.etmoney);

        findViewById(R.id.tvgetmoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = mEtMoney.getText().toString().trim();
                if (money.isEmpty()) {
                    PublicFunction.showToast(GetMoneyActivity.this, "请输入提现金额", false);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // Global.CurCompanyType and Global.Agent must already hold the current company and
                // agent, because they are sent as they are.
                map.put("productType", Global.CurCompanyType);
                map.put("agent", Global.Agent);
                map.put("cashType", sCashType);
                map.put("money", money);
                if (PostAndShow(map, "wallet/withdraw"))
                    finish();
            }
        });
    }
}
