/*
 * Handles the update dialog's confirm button by starting UpdateVersionService with the download
 * action, the VersionInfo, type 1 and the force flag, and then dismissing the dialog. Only for a
 * forced update does it open MainActivity's non-cancelable progress dialog.
 */
package com.brilazo.yunkandian;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilazo.yunkandian.update.UpdateVersionService;
import com.brilazo.yunkandian.update.VersionInfo;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final VersionInfo updateInfo;

	UpdateConfirmListener(MainActivity activity, VersionInfo info) {
		this.activity = activity;
		this.updateInfo = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("com.brilazo.yunkandian.down.action");
		intent.setClass(this.activity.activityContext, UpdateVersionService.class);
		// VersionInfo goes into the intent as an extra, so it must be Serializable or Parcelable
		// for this putExtra to compile.
		intent.putExtra("_info", updateInfo);
		intent.putExtra("_type", 1);
		intent.putExtra("_force", updateInfo.forceUpdate);
		this.activity.startService(intent);
		dialog.dismiss();
		if (updateInfo.forceUpdate) this.activity.showUpdateProgress();
	}
}
