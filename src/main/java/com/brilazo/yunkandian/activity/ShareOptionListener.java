/*
 * Handles a choice in the share menu. It shows a toast for the first failing check (WeChat client
 * installed, then network available); when both pass it starts the share.
 */
package com.brilazo.yunkandian.activity;

import android.widget.Toast;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.view.OptionSelectedListener;

class ShareOptionListener
        implements OptionSelectedListener {
    final NewsThumbnailActivity activity;

    ShareOptionListener(NewsThumbnailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int option) {
        if (!MyApplication.getInstance().getWxApi().isWXAppInstalled())
            Toast.makeText(activity.context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        else if (!ServerApi.isNetworkAvailable(activity.context))
            Toast.makeText(activity.context, R.string.no_network, Toast.LENGTH_SHORT).show();
        else {
            // The option value is passed through unchanged as the share scene. The loading dialog
            // appears after the comment dialog closes.
            activity.shareToWechat(option);
            activity.commentDialog.dismiss();
            activity.showLoadingDialog("正在分享...");
        }
    }

}
