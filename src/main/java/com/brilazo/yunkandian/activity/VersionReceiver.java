/*
 * Listens for two update broadcasts on the settings screen. A version-check result either opens
 * the update dialog or reports that the app is current, and an install broadcast starts APK
 * installation from the given path.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.brilazo.yunkandian.update.VersionInfo;
import com.brilazo.yunkandian.util.CommonUtils;

class VersionReceiver extends BroadcastReceiver {

    final SettingActivity activity;

    VersionReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals("com.brilazo.yunkandian.find_new_version")) {
                int type = intent.getIntExtra("_type", -1);
                VersionInfo info = (VersionInfo) intent.getSerializableExtra("_info");
                // Only type 2 with a VersionInfo attached counts as a new version. A missing _type
                // defaults to -1, and every other case falls through to closing any update dialog
                // and showing the up-to-date toast.
                if (type == 2 && info != null) {
                    activity.showUpdateDialog(info);
                } else {
                    if (activity.updateDialog != null) {
                        activity.updateDialog.dismiss();
                    }
                    Toast.makeText(activity.context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals("com.brilazo.yunkandianinstall_new_version")) {
                String path = intent.getStringExtra("_path");
                // A null or empty _path skips installation without any message.
                if (!TextUtils.isEmpty(path)) {
                    CommonUtils.installApk(activity.context, path);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(intent);
    }
}
