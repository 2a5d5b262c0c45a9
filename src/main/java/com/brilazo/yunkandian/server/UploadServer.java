/*
 * Service that turns started intents into uploads and downloads. handleIntent picks a branch by
 * action and posts through HttpHelper, and each response handler in this package holds a reference
 * back to the service. Read uploads merge in ids left over from failed attempts. The ad branch
 * chains AdFetchHandler, AdSaveTask and downloadAd to cache a start image beside the cache
 * directory.
 */
package com.brilazo.yunkandian.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.util.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@Deprecated
public class UploadServer extends Service {
	
	public static String shareDataAction = "com.brilazo.yunkandian.upload.share.data";	
	public static String readDataAction = "com.brilazo.yunkandian.upload.read.data";
	public static String adDataAction = "com.brilazo.yunkandian.down.ad.data";
	public static String favDataAction = "com.brilazo.yunkandian.upload.fav.data";
	/**
	 * Used as the log tag by ReadUploadHandler.
	 */
	public String tag = getClass().getSimpleName();

	private void handleIntent(Intent intent){
		final String action = intent.getAction();
		if(TextUtils.isEmpty(action))
			return;
		if(action.equals(shareDataAction)){	
			String id = intent.getStringExtra("_id");
			String url = intent.getStringExtra("_url");
			RequestParams params = new RequestParams();
			String imei = CommonUtils.getImei(getBaseContext());			
			// The id and url are each encrypted with DesCipher together with the device IMEI,
			// which is also sent in plain form.
			params.put("aid", DesCipher.encrypt(imei, id));
			params.put("url", DesCipher.encrypt(imei, url));
			params.put("imei", imei);
			HttpHelper.post(getBaseContext(), ServerApi.shareInsertAltUrl, params, new ShareUploadHandler(UploadServer.this));
		}else if(action.equals(readDataAction)){
			ArrayList<String> datas = intent.getStringArrayListExtra("_data");
			if(datas == null || datas.isEmpty())
				return;
			StringBuffer sb = new StringBuffer();
			// Joins the ids with commas and no trailing comma; ["a","b"] plus a stored "c" gives
			// "a,b,c".
			for(int i=0;i<datas.size();i++){
				if(i==datas.size()-1){
					sb.append(""+datas.get(i));
				}
				else{
					sb.append(datas.get(i)+",");
				}
			}
			//check if had old read info
			String oldRead = PrefsHelper.getRead(getBaseContext());
			if(!TextUtils.isEmpty(oldRead))
				sb.append(","+oldRead);
			String imei = CommonUtils.getImei(getBaseContext());
			final String data = sb.toString();
			RequestParams params = new RequestParams();
			params.put("aid", DesCipher.encrypt(imei, data));
			params.put("imei", imei);				
			// The handler keeps data so it can be saved again if this upload fails.
			HttpHelper.post(getBaseContext(), ServerApi.articleReadUrl, params, new ReadUploadHandler(UploadServer.this, data));
		}else if(action.equals(adDataAction)){
			HttpHelper.get(ServerApi.adUrl, new AdFetchHandler(UploadServer.this));
		}
	}
	
	void downloadAd(final String imgUrl){
		if(!TextUtils.isEmpty(imgUrl)){
			// Same path formula as AdSaveTask; the two must change together.
			final String dataPath = getCacheDir().getParent() + "/start"+File.separator+"ad_" + imgUrl.hashCode() + ".temp";
			final File cacheFile = new File(dataPath);
			cacheFile.getParentFile().mkdirs();
			boolean ok = false;
			try {
				ok = ServerApi.downloadFile(getBaseContext(), imgUrl, cacheFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The path is recorded only after a reported success with the file present, so a
			// failed download leaves the stored path unchanged.
			if(ok && cacheFile.exists()) {
				PrefsHelper.saveAdPath(getBaseContext(), cacheFile.getAbsolutePath());
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// There is no binding interface, so work arrives through onStartCommand.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system may deliver a null intent when it restarts the service, so that case is
		// skipped.
		if(intent!=null)
			handleIntent(intent);
		return super.onStartCommand(intent, flags, startId);
	}

}
