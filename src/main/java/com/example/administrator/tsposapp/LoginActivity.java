/*
 * Checks the phone and password, stores them in Global and calls DBUtil's login with a handler.
 * The handler either shows the server's msg or copies the user's fields into Global. It then saves
 * the name, password and remember flag to the userInfo preferences, loads that user's saved
 * company order and opens MainActivity. Global.UserPhone must be set before the result arrives,
 * since both the saved name and the order key use it.
 */
package com.example.administrator.tsposapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Map;

/**
 * Logs the user in. The saved name, password and remember flag let the splash log in by itself
 * next time.
 */
public class LoginActivity extends BaseActivity {

    private EditText mEtPhone, mEtPwd;
    private CheckBox mCbRemember;
    private SharedPreferences login_sp;

    /**
     * 549 fills Global as the splash does, saves the user and opens the main screen; any other what
     * shows the server's msg.
     */
    @SuppressLint("HandlerLeak")
    public Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            if (msg.what != 549) {
                PublicFunction.showToast(LoginActivity.this, PublicFunction.GetMapValue(map, "msg"), false);
                return;
            }
            Global.proveType = PublicFunction.GetMapValue(map, "prove");
            Global.tcode = PublicFunction.GetMapValue(map, "tcode");
            Global.userHeaderImage = PublicFunction.GetMapValue(map, "userHeaderImage");
            Global.sUserName = PublicFunction.GetMapValue(map, "name");
            Global.token = PublicFunction.GetMapValue(map, "token");
            Global.CompanyInfo = PublicFunction.GetMapValue(map, "product");
            Global.role = PublicFunction.GetMapValue(map, "role");

            boolean remember = mCbRemember.isChecked();
            // Without remember, the name is kept but the password is saved as "".
            login_sp.edit().putString("USER_NAME", Global.UserPhone)
                    .putString("PASSWORD", remember ? Global.UserPwd : "")
                    .putBoolean("mRememberCheck", remember).commit();
            // The order is stored per phone under PRODUCTORDER followed by the phone; a saved
            // "A,B" becomes [A, B].
            String order = login_sp.getString("PRODUCTORDER" + Global.UserPhone, "");
            Global.listProductOrder.clear();
            // The empty check matters because splitting "" would give a list holding one "" name.
            if (!order.isEmpty())
                Global.listProductOrder.addAll(Arrays.asList(order.split(",")));

            PublicFunction.showToast(LoginActivity.this, getString(R.string.login_success), false);
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        InitToolbar();
        login_sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        mEtPhone = findViewById(R.id.etphone);
        mEtPwd = findViewById(R.id.etpwd);
        mCbRemember = findViewById(R.id.cbremember);

        findViewById(R.id.tvlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEtPhone.getText().toString().trim();
                // The password is not trimmed, so spaces count as part of it.
                String pwd = mEtPwd.getText().toString();
                if (name.isEmpty() || pwd.isEmpty()) {
                    PublicFunction.showToast(LoginActivity.this, name.isEmpty() ? "请输入手机号" : "请输入密码", false);
                    return;
                }
                Global.UserPhone = name;
                Global.UserPwd = pwd;
                // The request runs right here on the click's thread, and the handler then receives
                // the answer on its looper.
                new DBUtil().findMemUserByNameAndPwd(name, pwd, myhandler);
            }
        });
    }
}
