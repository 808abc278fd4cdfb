package com.example.administrator.tsposapp;

import android.os.Bundle;

/**
 * One type's income records of the current agent and company.
 */
public class InComeActivity extends BaseActivity {

    /**
     * The income type: 1 activeStand, 2 teamAward, 3 depositAward, 4 allotProfits, 5 voucher,
     * 6 promoteAward, 7 terminalPos, 8 activityAward.
     */
    public static int nType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar);
        InitToolbar();
    }
}
