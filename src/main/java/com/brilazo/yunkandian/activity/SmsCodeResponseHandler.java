/*
 * Handles the reply to an SMS verification code request on the password screen. A transport
 * failure, or a refusal with code 30103, cancels the countdown. It does this by forcing
 * countdownSeconds to -1 and posting message 11 at once, which makes CountdownHandler reset and
 * re-enable the button.
 */
package com.brilazo.yunkandian.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeResponseHandler extends AsyncHttpResponseHandler {
	final MotifyPasswdActivity activity;

	SmsCodeResponseHandler(MotifyPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
		Toast.makeText(activity.context, "短信验证码发送失败", Toast.LENGTH_SHORT).show();
		activity.countdownSeconds = -1;
		// Queued ticks are removed first, so only the immediate message runs and the counter is
		// not decremented again.
		activity.handler.removeMessages(11);
		activity.handler.sendEmptyMessage(11);
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] responseBody) {
		if ((responseBody != null) && (responseBody.length > 0)) {
			String json = CommonUtils.bytesToString(responseBody);
			try {
				JSONObject obj = new JSONObject(json);
				boolean status = obj.getBoolean("status");
				String msg = obj.getString("msg");
				// All three keys are required, and a missing one makes the whole reply count as a
				// failed send in the catch.
				int code = obj.getInt("code");
				if (status) {
					Toast.makeText(activity.context, "短信验证码已发送", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity.context, msg + "", Toast.LENGTH_SHORT).show();
					// 重置按钮显示
					if (code == 30103) {
						activity.countdownSeconds = -1;
						activity.handler.removeMessages(11);
						activity.handler.sendEmptyMessage(11);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity.context, "短信验证码发送失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
