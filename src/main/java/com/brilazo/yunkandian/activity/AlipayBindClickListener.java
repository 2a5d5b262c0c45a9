/*
 * Routes clicks on the Alipay binding screen by view id, so that only the submit button starts the
 * bind request and every other id is ignored.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.R;

class AlipayBindClickListener implements View.OnClickListener {
    final AlipaybindActivity activity;
    AlipayBindClickListener(AlipaybindActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button:
                activity.submitBind();
                break;
            default:
                break;
        }
    }
}
