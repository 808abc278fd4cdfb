/*
 * Maps the static nType to a type name and posts it, with the current company type and agent, to
 * wallet/incomeList. One row is then added for each record in the answer's data array. nType must
 * be set before the screen starts, because onCreate reads it once. ShowRecords takes any path and
 * type, so an override of GetData can reuse it.
 */
package com.example.administrator.tsposapp;

import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * One type's income records of the current agent and company, a row each. TotalIncomeActivity and
 * BillActivity list their records the same way.
 */
public class InComeActivity extends BaseActivity {

    /**
     * The income type: 1 activeStand, 2 teamAward, 3 depositAward, 4 allotProfits, 5 voucher,
     * 6 promoteAward, 7 terminalPos, 8 activityAward.
     */
    public static int nType = 1;
    /**
     * Index 0 is empty so that the indexes match nType from 1; an nType outside 0 to 8 has no
     * entry here.
     */
    static final String[] TYPES = {"", "activeStand", "teamAward", "depositAward", "allotProfits",
            "voucher", "promoteAward", "terminalPos", "activityAward"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        InitToolbar();
        GetData();
    }

    protected void GetData() {
        ShowRecords("wallet/incomeList", TYPES[nType]);
    }

    /** Lists the records that the path answers for the current agent and company: time and money. */
    protected void ShowRecords(String path, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("productType", Global.CurCompanyType);
        map.put("agent", Global.Agent);
        map.put("type", type);
        String data = PublicFunction.GetMapValue(PublicFunction.JsonToMap(HttpUtils.Post(map, path)), "data");

        LinearLayout list = findViewById(R.id.layoutlist);
        for (Map<String, String> record : PublicFunction.JsonDataToListMap(data))
            AddRow(list, PublicFunction.GetMapValue(record, "time") + "    ￥" + PublicFunction.GetMapValue000(record, "money"));
    }
}
