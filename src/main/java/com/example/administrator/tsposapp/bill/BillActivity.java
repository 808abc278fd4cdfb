package com.example.administrator.tsposapp.bill;

import android.os.Bundle;

import com.example.administrator.tsposapp.BaseActivity;
import com.example.administrator.tsposapp.R;

/**
 * The withdrawals of the current agent and company.
 */
public class BillActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar);
        InitToolbar();
    }
}
