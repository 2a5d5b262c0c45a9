/*
 * Handles the password item in the profile screen's menu. It dismisses the menu first, then starts
 * MotifyPasswdActivity for a result.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MyInformationPasswordClickListener implements View.OnClickListener{
    final MyInformationActivity activity;
    MyInformationPasswordClickListener(MyInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.menu.dismiss();
        MotifyPasswdActivity.startForResult(activity);
    }
}
