package com.example.administrator.tsposapp;

import android.os.Bundle;

/**
 * Withdraws an amount of one cash type.
 */
public class GetMoneyActivity extends BaseActivity {

    /** The cash type to withdraw, set before the screen starts. */
    public static String sCashType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar);
        InitToolbar();
    }
}
