/*
 * Shows Global.CurCompany in a text that opens MainActivity's right drawer, the current agent's
 * name and code, and a course link that passes the company type to CourseActivity. The static
 * instance lets other code call FreshView after a company change and InitAccount after an agent
 * change. Both only copy Global values into the texts, so Global must be updated before they are
 * called.
 */
package com.example.administrator.tsposapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The home tab: the current company, which opens the company drawer, the current agent and the
 * course entry.
 */
public class HomeFragment extends Fragment {

    public static HomeFragment homefragment;
    public TextView mTvCompany;
    private TextView mTvAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        homefragment = this;

        mTvCompany = (TextView) view.findViewById(R.id.tvcompany);
        mTvCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mainActivity.openRightLayout(v);
            }
        });
        mTvAccount = (TextView) view.findViewById(R.id.tvaccount);

        view.findViewById(R.id.tvcourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company type is the company's id, a number.
                if (Global.CurCompanyType.isEmpty())
                    return;
                // For example, type "3" opens the course screen with product 3.
                CourseActivity.nProduct = Integer.parseInt(Global.CurCompanyType);
                startActivity(new Intent(getActivity(), CourseActivity.class));
            }
        });

        FreshView();
        InitAccount();
        return view;
    }

    public void FreshView() {
        mTvCompany.setText(Global.CurCompany);
    }

    public void InitAccount() {
        mTvAccount.setText("代理：" + Global.AgentName + "（" + Global.Agent + "）");
    }
}
