/*
 * Gives every screen a common base. onCreate sends the app to the splash when the process status
 * is not 1. The toolbar setup pads the bar under the status bar and routes the title into the
 * bar's own text view. Two helpers add list rows and post forms, showing the server's answer as a
 * toast. Subclasses call super.onCreate first, then setContentView, then InitToolbar, because both
 * toolbar methods look up views of the layout that was set.
 */
package com.example.administrator.tsposapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Every screen extends this. A status other than 1 means the system started the process again at
 * a later screen, past the splash: the app then starts over at LogoActivity in a new task.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppStatusManager.getInstance().getAppStatus() != 1) {
            Intent intent = new Intent(this, LogoActivity.class);
            // CLEAR_TASK together with NEW_TASK drops every screen of the task, so the splash
            // becomes its only screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The bar shows its title in its own tvtitle: the screen's label from the manifest.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView tvTitle = findViewById(R.id.tvtitle);
        // Layouts without tvtitle simply don't show the title text.
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    /**
     * The shared bar of the screens that have no bar of their own: it grows by the status bar,
     * back finishes the screen.
     */
    public void InitToolbar() {
        Toolbar toolbar = findViewById(R.id.layouttoolbar);
        // Example: with a 24 px status bar and a 56 px bar, the bar becomes 80 px tall and its
        // content starts 24 px down, below the status bar.
        int px = PublicFunction.getStatusBarHeight(this);
        toolbar.setPadding(0, px, 0, 0);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        lp.height += px;
        toolbar.setLayoutParams(lp);
        // Goes through the override above, which hides the built-in title so only tvtitle shows
        // it.
        setSupportActionBar(toolbar);

        findViewById(R.id.tvback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = findViewById(R.id.tvtitle);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** Adds a row of text to a list. */
    public TextView AddRow(LinearLayout list, String text) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_row, list, false);
        row.setText(text);
        list.addView(row);
        return row;
    }

    /** Posts the values to the server's path and shows its msg; true when it answered code "0". */
    public boolean PostAndShow(Map<String, Object> map, String path) {
        // An empty or non-JSON answer parses to an empty map, so the toast shows "" and the result
        // is false.
        Map<String, String> answer = PublicFunction.JsonToMap(HttpUtils.Post(map, path));
        PublicFunction.showToast(this, PublicFunction.GetMapValue(answer, "msg"), false);
        return PublicFunction.GetMapValue(answer, "code").equals("0");
    }
}
