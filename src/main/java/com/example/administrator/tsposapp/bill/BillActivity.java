/*
 * Shows withdrawal records by giving the inherited record screen the cash-list endpoint instead of
 * the income list.
 */
package com.example.administrator.tsposapp.bill;

import com.example.administrator.tsposapp.InComeActivity;

/**
 * The withdrawals of the current agent and company.
 */
public class BillActivity extends InComeActivity {

    @Override
    protected void GetData() {
        ShowRecords("wallet/cashList", "");
    }
}
