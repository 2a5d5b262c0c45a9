/*
 * Receives the HTTP reply to an avatar upload started by MyCropImageActivity, and closes its
 * progress dialog first in either outcome. A non-empty success body is logged and handed to the
 * activity's onUploadResponse. A non-empty failure body is logged and shown to the user as a
 * toast. An empty body in either case shows a fixed failure message.
 */
package com.brilazo.yunkandian.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class AvatarUploadResponseHandler extends AsyncHttpResponseHandler {
	final MyCropImageActivity activity;

	AvatarUploadResponseHandler(MyCropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.progressDialog.dismiss();
		if ((bytes != null) && (bytes.length > 0)) {
			String respone = CommonUtils.bytesToString(bytes);
			Logger.log(activity.logTag, " error tree this is respone:" + respone);
			Toast.makeText(activity.context, respone, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.context, "头像上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		activity.progressDialog.dismiss();
		if ((bytes != null) && (bytes.length > 0)) {
			String respone = CommonUtils.bytesToString(bytes);
			Logger.log(activity.logTag, "tree this is respone:" + respone);
			// The raw response string is passed on unparsed, so any parsing of the reply is left
			// to onUploadResponse.
			activity.onUploadResponse(respone);
		} else {
			Toast.makeText(activity.context, "头像上传失败", Toast.LENGTH_SHORT).show();
		}
	}
}
