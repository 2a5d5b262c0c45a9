/*
 * Parses the ad JSON, records its expiry, and downloads the picture through
 * UploadServer.downloadAd when no cached copy exists yet.
 */
package com.brilazo.yunkandian.server;

import android.text.TextUtils;

import com.brilazo.yunkandian.util.PrefsHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class AdSaveTask implements Runnable {

	final UploadServer server;
	String json;
	
	AdSaveTask(UploadServer server, String json){
		this.server = server;
		this.json = json;
	}
	
	@Override
	public void run() {
		try {
			if(!TextUtils.isEmpty(json)){
				JSONObject res = new JSONObject(json);
				// getString throws when "pic" or "expireday" is missing, and the catch below then
				// skips both saving and downloading.
				String imgUrl = res.getString("pic");
				String time = res.getString("expireday");
				if(!TextUtils.isEmpty(imgUrl)) {
					// Must match the path that downloadAd builds, because the URL's hashCode
					// decides whether a copy already exists.
					final String dataPath = server.getCacheDir().getParent() + "/start"+File.separator+"ad_" + imgUrl.hashCode() + ".temp";
					final File cacheFile = new File(dataPath);
					if(!cacheFile.exists()){
						PrefsHelper.saveAdTime(server.getBaseContext(), time);
						server.downloadAd(imgUrl);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
