/*
 * Lists income records by giving the inherited record screen the income-list endpoint and an empty
 * second argument.
 */
package com.example.administrator.tsposapp;

/**
 * All income records of the current agent and company.
 */
public class TotalIncomeActivity extends InComeActivity {

    @Override
    protected void GetData() {
        ShowRecords("wallet/incomeList", "");
    }
}
