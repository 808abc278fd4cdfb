package com.example.administrator.tsposapp;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The deal reward's balance, its income list and its withdrawal.
 */
public class DealRewardActivity extends BaseActivity {

    /** WalletActivity's award map, set before the screen starts. */
    public static Map<String, String> mInfo = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar);
        InitToolbar();
    }
}
