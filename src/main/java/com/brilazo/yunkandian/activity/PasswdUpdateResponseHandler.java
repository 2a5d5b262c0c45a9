/*
 * Handles the server reply to a password change. On status true, it shows the server's msg and
 * clears the stored user info and login state. It then opens the login screen, sets RESULT_OK and
 * closes. On status false, it only shows msg.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class PasswdUpdateResponseHandler extends AsyncHttpResponseHandler {
	final MotifyPasswdActivity activity;

	PasswdUpdateResponseHandler(MotifyPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
		if ((responseBody != null) && (responseBody.length > 0)) {
			CommonUtils.bytesToString(responseBody);
		}

		// Any transport failure shows a fixed failure toast, whatever the body contains.
		Toast.makeText(activity.context, "密码修改失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] responseBody) {
		// An empty success body shows nothing.
		if ((responseBody != null) && (responseBody.length > 0)) {
			String json = CommonUtils.bytesToString(responseBody);
			try {
				JSONObject obj = new JSONObject(json);
				boolean status = obj.getBoolean("status");
				// msg is read before status is checked, so a reply without msg falls into the
				// catch even when status is true.
				String msg = obj.getString("msg");

				if (status) {
					Toast.makeText(activity.context, msg + "", Toast.LENGTH_SHORT).show();
					AccountStore.clearUserInfo(activity.context);
					AccountStore.clearLoginState(activity.context);
					LoginActivity.start(activity.context);
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else {
					Toast.makeText(activity.context, msg + "", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity.context, "密码修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
