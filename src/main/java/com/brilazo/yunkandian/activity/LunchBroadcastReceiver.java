/*
 * Reacts to the update flow's broadcasts on the launch screen. A version-check result either shows
 * the update dialog or dismisses any dialog that is open. A finished download either installs the
 * APK and moves on to the main screen, or closes the activity.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilazo.yunkandian.update.VersionInfo;
import com.brilazo.yunkandian.util.CommonUtils;

class LunchBroadcastReceiver extends BroadcastReceiver {
	final LunchActivity activity;

	LunchBroadcastReceiver(LunchActivity activity) {
		this.activity = activity;
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		if (action.equals("com.brilazo.yunkandian.find_new_version")) {
			int resultType = intent.getIntExtra("_type", -1);
			VersionInfo versionInfo = (VersionInfo)intent.getSerializableExtra("_info");
			// Only result type 2 with a VersionInfo attached shows the dialog. Any other type,
			// including the default -1 when the extra is absent, dismisses it.
			if ((resultType == 2) && (versionInfo != null)) {
				activity.initialized = true;
				activity.showUpdateDialog(versionInfo);
			} else {
				if (null != activity.dialog) {
					activity.dialog.dismiss();
				}
			}
		} else if (action.equals("com.brilazo.yunkandianinstall_new_version")) {
			String filePath = intent.getStringExtra("_path");
			// A missing or empty file path closes the launch activity instead of installing.
			if (TextUtils.isEmpty(filePath)) {
				activity.finish();
			} else {
				CommonUtils.installApk(activity.context, filePath);
				activity.goToMain();
			}

		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handleIntent(intent);
	}
}
