/*
 * Closes the account manager screen when the bound view is clicked, by finishing the activity
 * passed at construction.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class AccountManagerBackListener implements View.OnClickListener{
    final AcountMangerAcitvity accountManagerActivity;

    AccountManagerBackListener(AcountMangerAcitvity accountManagerActivity) {
        this.accountManagerActivity = accountManagerActivity;
    }

    @Override public void onClick(View v) {
        accountManagerActivity.finish();
    }
}
