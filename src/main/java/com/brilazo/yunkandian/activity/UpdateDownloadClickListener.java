/*
 * Handles the download choice of the update dialog by starting UpdateVersionService with the down
 * action and the chosen VersionInfo under the _info extra, then closing the dialog.
 */
package com.brilazo.yunkandian.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilazo.yunkandian.update.UpdateVersionService;
import com.brilazo.yunkandian.update.VersionInfo;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
	final LunchActivity activity;
	final VersionInfo versionInfo;

	UpdateDownloadClickListener(LunchActivity activity, VersionInfo versionInfo) {
		this.activity = activity;
		this.versionInfo = versionInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent service = new Intent("com.brilazo.yunkandian.down.action");
		service.setClass(activity.context, UpdateVersionService.class);
		service.putExtra("_info", versionInfo);
		// The service is started before the dialog is dismissed, and the activity is not advanced
		// here.
		activity.startService(service);
		dialog.dismiss();
	}
}
