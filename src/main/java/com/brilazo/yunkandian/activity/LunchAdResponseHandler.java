/*
 * Handles the launch ad request. The pic, link and title fields of the JSON reply load the ad
 * image into the splash view. When a link is present, they also make the image clickable through
 * LunchAdClickListener.
 */
package com.brilazo.yunkandian.activity;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class LunchAdResponseHandler extends AsyncHttpResponseHandler {
	final LunchActivity activity;

	LunchAdResponseHandler(LunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int arg0, Header[] headers, byte[] responseBody) {
		// The reply is ignored once the activity has already launched, or when the body is empty.
		if (activity.launched || (null == responseBody) || (responseBody.length <= 0)) {
			return;
		}

		String json = CommonUtils.bytesToString(responseBody);
		try {
			JSONObject objRoot = new JSONObject(json);
			// getString throws if any of the three keys is missing, so a reply lacking one is
			// dropped entirely in the catch below.
			String imageUrl = objRoot.getString("pic");
			String link = objRoot.getString("link");
			String title = objRoot.getString("title");
			// An empty pic leaves the default splash in place and attaches no click handler, even
			// if a link is present.
			if (!TextUtils.isEmpty(imageUrl)) {
				Glide.with(activity.getApplicationContext())
					.load(imageUrl).placeholder(R.drawable.lunch_splash_v2).into(activity.splashImage);
				if (!TextUtils.isEmpty(link)) {
					activity.splashImage.setOnClickListener(new LunchAdClickListener(this, link, title));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int arg0, Header[] headers, byte[] arg2, Throwable arg3) {
	}
}
