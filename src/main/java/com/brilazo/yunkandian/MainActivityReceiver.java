/*
 * Receives app broadcasts for the main screen and applies each one to the MainActivity it was
 * built with, reading and writing that activity's fields directly: its context, dialogs, progress
 * bar, profile views and loading view. onReceive drops null intents and passes the rest to
 * handleAction, which compares the action string against a fixed set of actions and ignores any
 * other action. Profile broadcasts reload the saved user profile from AccountStore. Update
 * broadcasts carry an integer "_type" together with a VersionInfo, a file path or a progress value
 * as extras.
 */
package com.brilazo.yunkandian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.update.VersionInfo;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;

class MainActivityReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainActivityReceiver(MainActivity activity) {
		this.activity = activity;
	}

	private void handleAction(Intent intent) {
		String action = intent.getAction();
		if (action.equals(AccountStore.loginRefreshAction)) {
			UserProfile info = AccountStore.loadUserInfo(activity.activityContext);
			Logger.log(activity.className,"tree this is info.thumbUrl:"+(info != null ? info.avatar : null));
			// The nickname is shown only when a saved profile with a non-empty avatar exists;
			// otherwise the icon falls back to the default avatar drawable.
			if (info != null && !TextUtils.isEmpty(info.avatar)){
				if (activity.unusedIcon != null) {
				}
				if (activity.unusedText != null) {
					activity.unusedText.setText("" + info.nickname);
				}
			} else if (activity.unusedIcon != null) {
				activity.unusedIcon.setImageResource(R.drawable.ic_profile_avatar);
			}

		} else if (action.equals("com.brilazo.yunkandian.find_new_version")) {
			// Type 1 with a VersionInfo extra opens the update dialog. Any other type, including
			// the -1 default when the extra is missing, dismisses an open dialog instead.
			int type = intent.getIntExtra("_type", -1);
			VersionInfo info = (VersionInfo) intent.getSerializableExtra("_info");
			if (type == 1 && info != null) {
				activity.showUpdateDialog(info);
			} else {
				if (activity.updateDialog != null) {
					activity.updateDialog.dismiss();
				}
			}
		} else if (action.equals("com.brilazo.yunkandianinstall_new_version")) {
			// The download progress dialog is closed first, whatever the extras hold.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			String path = intent.getStringExtra("_path");
			int type = intent.getIntExtra("_type", -1);
			if (!TextUtils.isEmpty(path)) {
				// Type 1 finishes the activity before the install starts; the install itself runs
				// for any non-empty path.
				if (type == 1) {
					activity.finish();
				}
				CommonUtils.installApk(activity.activityContext,path);
			}
		} else if (action.equals("com.brilazo.yunkandian.progress")) {
			// Progress defaults to 0 when the extra is absent.
			int pro = intent.getIntExtra("_pro", 0);
			if (activity.progressBar != null) {
				activity.progressBar.setProgress(pro);
			}
		} else if (action.equals(BroadcastActions.ACTION_CHANGE_USER_HEAD_IMG)) {
			UserProfile info = AccountStore.loadUserInfo(activity.activityContext);
			if (info != null && !TextUtils.isEmpty(info.avatar)) {
				if (activity.unusedIcon != null) {
					CommonUtils.dip2px(activity.activityContext,36f);
					String thumbUrl = info.avatar + "#" + System.currentTimeMillis();
					Logger.log(activity.className,"tree this is info.thumbUrl:"+thumbUrl);
				}
			}
		}else if (action.equals(BroadcastActions.ACTION_SEND_SYS_NOTIFY)) {
			if(activity.loadingView!=null){
				// The loading view is shown while the application reports keep-alive and is set to
				// GONE otherwise.
				if(MyApplication.getInstance().isKeepAlive()){
					activity.loadingView.setVisibility(View.VISIBLE);
				}else {
					activity.loadingView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			return;
		}
		handleAction(intent);
	}
}
