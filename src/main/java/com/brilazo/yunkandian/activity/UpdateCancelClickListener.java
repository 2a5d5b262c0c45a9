/*
 * Handles the cancel choice of the update dialog. The dialog closes, and the app continues to the
 * main screen only when the update is not forced.
 */
package com.brilazo.yunkandian.activity;

import android.content.DialogInterface;

import com.brilazo.yunkandian.update.VersionInfo;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {
	final LunchActivity activity;
	final VersionInfo versionInfo;

	UpdateCancelClickListener(LunchActivity activity, VersionInfo versionInfo) {
		this.activity = activity;
		this.versionInfo = versionInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!versionInfo.forceUpdate) {
			activity.goToMain();
		}
	}
}
