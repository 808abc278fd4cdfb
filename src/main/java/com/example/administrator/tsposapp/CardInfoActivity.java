package com.example.administrator.tsposapp;

import android.os.Bundle;

/**
 * The user's real-name details and state.
 */
public class CardInfoActivity extends BaseActivity {

    /** This screen while it is open, else null. */
    public static CardInfoActivity cardInfoActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar);
        InitToolbar();
        cardInfoActivity = this;
        GetProveInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cardInfoActivity = null;
    }

    public void GetProveInfo() {
    }
}
