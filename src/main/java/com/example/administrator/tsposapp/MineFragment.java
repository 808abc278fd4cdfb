/*
 * Shows the user's name and phone on two lines, and opens the wallet or the real-name details on
 * tap. The static instance lets other code call FreshView after Global.sUserName or
 * Global.UserPhone change; FreshView only copies them into the text.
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
 * The mine tab: the user, the wallet and the real-name verification.
 */
public class MineFragment extends Fragment {

    public static MineFragment minefragment;
    private TextView mTvUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        minefragment = this;
        mTvUser = (TextView) view.findViewById(R.id.tvuser);

        view.findViewById(R.id.tvwallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WalletActivity.class));
            }
        });
        view.findViewById(R.id.tvprove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CardInfoActivity.class));
            }
        });

        FreshView();
        return view;
    }

    public void FreshView() {
        // An empty name leaves the first line blank with the phone below it.
        mTvUser.setText(Global.sUserName + "\n" + Global.UserPhone);
    }
}
