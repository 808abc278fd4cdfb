/*
 * Posts the phone and token to user/proveInfo. On code "0" it parses the data object into three
 * rows: name, ID number and a state text derived from the prove code. The static field lets other
 * code reach the open screen and call GetProveInfo again, which clears the rows before adding
 * them. onDestroy clears the field so no closed screen is kept.
 */
package com.example.administrator.tsposapp;

import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's real-name details and state.
 */
public class CardInfoActivity extends BaseActivity {

    /** This screen while it is open, else null. */
    public static CardInfoActivity cardInfoActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        InitToolbar();
        cardInfoActivity = this;
        GetProveInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cardInfoActivity = null;
    }

    /** Loads the details from the server and shows them with the state of the prove code. */
    public void GetProveInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", Global.UserPhone);
        map.put("token", Global.token);
        Map<String, String> answer = PublicFunction.JsonToMap(HttpUtils.Post(map, "user/proveInfo"));
        // On failure the server's msg is shown and the list keeps whatever it already held.
        if (!PublicFunction.GetMapValue(answer, "code").equals("0")) {
            PublicFunction.showToast(this, PublicFunction.GetMapValue(answer, "msg"), false);
            return;
        }
        Map<String, String> info = PublicFunction.JsonToMap(PublicFunction.GetMapValue(answer, "data"));
        String prove = PublicFunction.GetMapValue(info, "prove");
        // The codes of the reward screens' CheckProve: 1 verified, 2 refused, 3 and 4 not yet
        // verified, any other under review.
        String state = prove.equals("1") ? "已认证" : prove.equals("2") ? "未通过，请重新认证"
                : prove.equals("3") || prove.equals("4") ? "未认证" : "审核中";

        LinearLayout list = findViewById(R.id.layoutlist);
        list.removeAllViews();
        AddRow(list, "姓名：" + PublicFunction.GetMapValue(info, "realName"));
        AddRow(list, "身份证号：" + PublicFunction.GetMapValue(info, "idCard"));
        AddRow(list, "状态：" + state);
    }
}
