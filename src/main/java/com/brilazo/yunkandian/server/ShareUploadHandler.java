/*
 * Response callback for the share upload that UploadServer starts. It converts the body and reads
 * the JSON status, but changes no stored state in either outcome.
 */
package com.brilazo.yunkandian.server;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ShareUploadHandler extends AsyncHttpResponseHandler{
	final UploadServer server;
	ShareUploadHandler(UploadServer server){
		this.server = server;
	}
	
	@Override
	public void onFailure(int state, Header[] headers, byte[] data, Throwable err) {
		if(data!=null && data.length>0){
			CommonUtils.bytesToString(data);
		}
	}

	@Override
	public void onSuccess(int state, Header[] headers, byte[] data) {
		if(data!=null && data.length>0){
			String json = CommonUtils.bytesToString(data);
			try {
				JSONObject res = new JSONObject(json);
				// Throws JSONException, caught below, when status is absent or is not a boolean.
				res.getBoolean("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

}
