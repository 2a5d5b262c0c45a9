package com.brilazo.yunkandian.fragment;

import android.view.View;

class ConfirmGetClickListener implements View.OnClickListener {
    final ConfirmGetFragment fragment;

    ConfirmGetClickListener(ConfirmGetFragment confirmGetFragment) {
        this.fragment = confirmGetFragment;
    }

    @Override
    public void onClick(View view) {
        // Resend is disabled before requesting a fresh code, which starts the countdown, so repeat
        // taps are blocked.
        fragment.tvResend.setEnabled(false);
        fragment.requestCode();
    }
}
