/*
 * Handles the response to the read-record upload. pendingData is the comma-joined id list that was
 * sent. It is stored back through PrefsHelper.saveRead on a network failure or a false status, so
 * UploadServer appends it to the next upload. A true status clears the application's recent items
 * and the failed record.
 */
package com.brilazo.yunkandian.server;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.PrefsHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ReadUploadHandler extends AsyncHttpResponseHandler{
	final UploadServer server;
	final String pendingData;
	ReadUploadHandler(UploadServer server, String data){
		this.server = server;
		this.pendingData = data;
	}
	
	@Override
	public void onFailure(int state, Header[] headers, byte[] data, Throwable err) {
		if(data!=null && data.length>0){
			String json = CommonUtils.bytesToString(data);
			Log.e(server.tag,"tree this is json:"+json);
		}
		PrefsHelper.saveRead(server.getBaseContext(), pendingData);
	}

	@Override
	public void onSuccess(int state, Header[] headers, byte[] data) {
		if(data!=null && data.length>0){
			String json = CommonUtils.bytesToString(data);
			Logger.i(server.tag,"tree this is json:"+json);
			try {
				JSONObject res = new JSONObject(json);
				// A body that is not JSON or lacks a boolean status ends in the catch, so nothing
				// is saved or cleared.
				boolean ok = res.getBoolean("status");
				if(!ok){
					PrefsHelper.saveRead(server.getBaseContext(), pendingData);
				}
				else{
					MyApplication.getInstance().clearRecentItems();
					PrefsHelper.clearFailed(server.getBaseContext()); 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
	}

}
