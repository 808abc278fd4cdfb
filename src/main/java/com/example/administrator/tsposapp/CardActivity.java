/*
 * Reads and trims the two fields, and stops with a toast about the first empty one. Otherwise it
 * posts phone, token, name and ID number to user/prove. On success it asks MainActivity to log in
 * again so the account is reloaded, then closes.
 */
package com.example.administrator.tsposapp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * The real-name form: the name and ID number go to the server, which puts the user under review;
 * then the account is refreshed.
 */
public class CardActivity extends BaseActivity {

    private EditText mEtName, mEtIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        InitToolbar();
        mEtName = findViewById(R.id.etname);
        mEtIdCard = findViewById(R.id.etidcard);

        findViewById(R.id.tvsubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEtName.getText().toString().trim();
                String idCard = mEtIdCard.getText().toString().trim();
                // When both fields are empty, the message about the name is the one shown.
                if (name.isEmpty() || idCard.isEmpty()) {
                    PublicFunction.showToast(CardActivity.this, name.isEmpty() ? "请输入真实姓名" : "请输入身份证号", false);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("phone", Global.UserPhone);
                map.put("token", Global.token);
                map.put("realName", name);
                map.put("idCard", idCard);
                // PostAndShow shows the server's msg whether or not the call succeeds; on failure
                // the form stays open for another try.
                if (PostAndShow(map, "user/prove")) {
                    MainActivity.mainActivity.login();
                    finish();
                }
            }
        });
    }
}
