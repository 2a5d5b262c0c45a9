/*
 * Handles the server reply to a nickname change, and closes the loading dialog first when one
 * exists. On a reply with status true, it saves the new name through AccountStore, shows a toast,
 * and broadcasts ACTION_CHANGE_USER_NAME. It then closes the activity. A reply with status false
 * or unreadable JSON shows a failure toast.
 */
package com.brilazo.yunkandian.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class NickNameUpdateResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * The name sent with the request, kept so it can be stored once the server accepts it.
	 */
	final String nickName;
	final MotifyNickNameActivity activity;

	NickNameUpdateResponseHandler(MotifyNickNameActivity activity, String name) {
		this.nickName = name;
		this.activity = activity;
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		if (null != activity.loadingDialog) {
			activity.loadingDialog.dismiss();
		}

		if ((bytes != null) && (bytes.length > 0)) {
			CommonUtils.bytesToString(bytes);
		}
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		if (null != activity.loadingDialog) {
			activity.loadingDialog.dismiss();
		}

		// An empty success body does nothing beyond closing the dialog.
		if ((bytes != null) && (bytes.length > 0)) {
			String json = CommonUtils.bytesToString(bytes);
			Log.e(activity.tag, "tree this is json:" + json);
			try {
				JSONObject obj = new JSONObject(json);
				boolean status = obj.getBoolean("status");
				if (status) {
					AccountStore.saveNickName(activity.context, nickName);
					Toast.makeText(activity.context, "修改成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(BroadcastActions.ACTION_CHANGE_USER_NAME);
					activity.sendBroadcast(intent);
					activity.finish();
				} else {
					Toast.makeText(activity.context, "修改失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity.context, "修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
