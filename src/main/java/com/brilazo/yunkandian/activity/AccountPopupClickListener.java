/*
 * Click handler for the account activity's popup item: it opens the password-change screen for a
 * result, then dismisses the popup.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;
import android.widget.PopupWindow;

class AccountPopupClickListener implements View.OnClickListener {
    AccountPopupClickListener(final AcountMangerAcitvity accountActivity, final PopupWindow popupWindow) {
        this.accountActivity = accountActivity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The account activity is passed in as the caller, so the result comes back to it.
        MotifyPasswdActivity.startForResult(this.accountActivity);
        this.popupWindow.dismiss();
    }

    final AcountMangerAcitvity accountActivity;
    final PopupWindow popupWindow;
}
