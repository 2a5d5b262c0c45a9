/*
 * Confirm button of the update dialog: it starts UpdateVersionService with the chosen VersionInfo,
 * then closes the dialog.
 */
package com.brilazo.yunkandian.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilazo.yunkandian.update.UpdateVersionService;
import com.brilazo.yunkandian.update.VersionInfo;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;
    final VersionInfo info;

    UpdateConfirmListener(SettingActivity activity, VersionInfo versionInfo) {
        this.activity = activity;
        this.info = versionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("com.brilazo.yunkandian.down.action");
        // setClass makes the intent explicit to UpdateVersionService; the action string is also
        // kept on the intent.
        intent.setClass(activity.context, UpdateVersionService.class);
        // The version travels under the "_info" key, the same key VersionReceiver reads from the
        // version broadcast.
        intent.putExtra("_info", info);
        activity.startService(intent);
        dialog.dismiss();
    }

}
