/*
 * Handles the update dialog's cancel button: it dismisses the dialog, and for a forced update it
 * also finishes MainActivity so the app can't go on past a refused update.
 */
package com.brilazo.yunkandian;

import android.content.DialogInterface;

import com.brilazo.yunkandian.update.VersionInfo;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final VersionInfo updateInfo;

	UpdateCancelListener(MainActivity activity, VersionInfo info) {
		this.activity = activity;
		this.updateInfo = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (updateInfo.forceUpdate) this.activity.finish();
	}
}
