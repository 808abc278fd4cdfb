package com.example.administrator.tsposapp;

import android.os.Bundle;

/**
 * The real-name form.
 */
public class CardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar);
        InitToolbar();
    }
}
