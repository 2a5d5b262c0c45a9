/*
 * Handles a choice made in SpecialActivity's share dialog, checking the network and the WeChat
 * client before sharing and closing the dialog afterwards.
 */
package com.brilazo.yunkandian.activity;

import android.widget.Toast;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.view.OptionSelectedListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

class SpecialShareListener implements OptionSelectedListener {

    final SpecialActivity activity;

    SpecialShareListener(SpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int option) {

        if (!ServerApi.isNetworkAvailable(activity.context)) {
            Toast.makeText(activity.context, R.string.str_error_activity, Toast.LENGTH_SHORT).show();
        } else {
            // Options 0 and 1 are passed on to shareToWeChat; any higher option skips sharing and
            // only closes the dialog.
            if (option < 2) {
                IWXAPI api = MyApplication.getInstance().getWxApi();
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(activity.context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    // Returning here leaves the share dialog open when WeChat is missing, as the
                    // no-network branch also does.
                    return;
                }
                activity.shareToWeChat(option);
            }
            activity.shareDialog.dismiss();
        }
    }

}
