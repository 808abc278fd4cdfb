/*
 * Builds one tappable row for each company in Global.mapCompanyInfo whose name is not yet in
 * Global.listProductOrder, so the screen offers only companies missing from the drawer. A tap
 * appends that name to the order and writes the whole order back to preferences. It then asks
 * MainActivity to rebuild its company data, list and view, and closes.
 */
package com.example.administrator.tsposapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * Lists the user's companies that the drawer's saved order lacks; a tap adds one to the order,
 * saves it and shows it in the drawer.
 */
public class AddCompanyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        InitToolbar();

        LinearLayout list = findViewById(R.id.layoutlist);
        // Companies already in the order are skipped, so the list is empty when the drawer already
        // holds every company.
        for (Pair<String, List<Map<String, String>>> company : Global.mapCompanyInfo) {
            final String name = company.first;
            if (Global.listProductOrder.contains(name))
                continue;
            AddRow(list, name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending keeps the drawer's existing order and puts the new company last:
                    // for example, [A, B] plus C is saved as A,B,C.
                    Global.listProductOrder.add(name);
                    // Read by the splash and the login, comma-separated, under the user's phone.
                    getSharedPreferences("userInfo", MODE_PRIVATE).edit()
                            .putString("PRODUCTORDER" + Global.UserPhone, TextUtils.join(",", Global.listProductOrder)).commit();
                    // MainActivity.mainActivity must be set when a row is tapped, since all three
                    // refreshes go through it.
                    MainActivity.mainActivity.FreshCompany();
                    MainActivity.mainActivity.InitCompanyList();
                    MainActivity.mainActivity.FreshView();
                    finish();
                }
            });
        }
    }
}
