/*
 * Finishes the login activity when the bound view is clicked, serving as its back control.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class LoginBackListener implements View.OnClickListener{
    final LoginActivity loginActivity;

    LoginBackListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        loginActivity.finish();
    }
}
