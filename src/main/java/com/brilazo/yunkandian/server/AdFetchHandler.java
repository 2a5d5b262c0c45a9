/*
 * Callback for the ad-info GET that UploadServer sends. A non-empty response body is converted to
 * a string and handed to AdSaveTask on the TaskExecutor, so parsing and downloading run off this
 * callback.
 */
package com.brilazo.yunkandian.server;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class AdFetchHandler extends AsyncHttpResponseHandler{
	final UploadServer server;
	AdFetchHandler(UploadServer server){
		this.server = server;
	}
	
	@Override
	public void onFailure(int state, Header[] headers, byte[] data, Throwable err) {

	}

	@Override
	public void onSuccess(int state, Header[] headers, byte[] data) {
		if(data!=null && data.length>0){
			String json = CommonUtils.bytesToString(data);
			TaskExecutor.getInstance().submit(new AdSaveTask(server, json));
		}
	}

}
