/*
 * Handles a choice in the share dialog. Without network it shows a toast and leaves the dialog
 * open. Choices 0 and 1 need the WeChat app installed and are passed to requestStatus. After those
 * checks, every choice closes the dialog and shows a "sharing" loading dialog.
 */
package com.brilazo.yunkandian.activity;

import android.widget.Toast;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.view.OptionSelectedListener;

class ShareChoiceCallback implements OptionSelectedListener {
    final NewsWebActivity activity;

    ShareChoiceCallback(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int index) {
        if (!ServerApi.isNetworkAvailable(activity.context)) {
            Toast.makeText(activity.context, R.string.sdk_failed_network_not_available, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Choices 2 and above skip requestStatus entirely, yet the dialog still closes and the
            // loading dialog still appears.
            if (index < 2) {
                if (!MyApplication.getInstance().getWxApi().isWXAppInstalled()) {
                    Toast.makeText(activity.context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    activity.requestStatus(index);
                }
            }
            this.activity.shareDialog.dismiss();
            this.activity.showLoading("正在分享...");
        }
    }
}
