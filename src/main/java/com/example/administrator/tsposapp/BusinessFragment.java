/*
 * Fills the inflated linear layout with one row per agent of the company whose name equals
 * Global.CurCompany; each row shows agentName and then agent in full-width brackets. The static
 * instance lets other code call FreshView after the current company changes, and FreshView clears
 * and rebuilds the rows.
 */
package com.example.administrator.tsposapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * The business tab: the agents of the current company.
 */
public class BusinessFragment extends Fragment {

    public static BusinessFragment businessFragment;
    private LinearLayout layoutAgent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutAgent = (LinearLayout) inflater.inflate(R.layout.fragment_business, container, false);
        businessFragment = this;
        GetData();
        return layoutAgent;
    }

    public void GetData() {
        layoutAgent.removeAllViews();
        for (Pair<String, List<Map<String, String>>> company : Global.mapCompanyInfo) {
            // Only the first company with the current name is listed; the break stops the search
            // once it has been shown.
            if (!company.first.equals(Global.CurCompany))
                continue;
            // The host activity must extend BaseActivity, because the row helper is reached
            // through that cast.
            for (Map<String, String> agent : company.second)
                ((BaseActivity) getActivity()).AddRow(layoutAgent, PublicFunction.GetMapValue(agent, "agentName") + "（" + PublicFunction.GetMapValue(agent, "agent") + "）");
            break;
        }
    }

    public void FreshView() {
        GetData();
    }
}
