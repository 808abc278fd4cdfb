package com.example.administrator.tsposapp;

import android.os.Bundle;

/**
 * Adds one of the user's companies to the drawer's saved order.
 */
public class AddCompanyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar);
        InitToolbar();
    }
}
