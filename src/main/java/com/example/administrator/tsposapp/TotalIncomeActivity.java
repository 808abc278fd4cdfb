package com.example.administrator.tsposapp;

import android.os.Bundle;

/**
 * All income records of the current agent and company.
 */
public class TotalIncomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar);
        InitToolbar();
    }
}
