package com.brilazo.yunkandian.server;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.PrefsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundServer extends IntentService{
	
	public String tag = getClass().getSimpleName();
	public static String shareDataAction = "com.brilazo.yunkandian.upload.share.data";	
	public static String readDataAction = "com.brilazo.yunkandian.upload.read.data";
	public static String favDataAction = "com.brilazo.yunkandian.upload.fav.data";
	public static String adDataAction = "com.brilazo.yunkandian.down.ad.data";	
	public static String notifyAction = "com.brilazo.yunkandian.get.system.notify";
	/**
	 * 启动时在后台同步未上传的收藏
	 */
	public static String ACTION_BACKGROUND = favDataAction;
	/**
	 * 查询未读评论数，刷新消息提示
	 */
	public static String ACTION_SYNC = notifyAction;
	public static String ACTION_REFRESH = notifyAction;
	/**
	 * 打开图片收藏前先上传本地收藏
	 */
	public static String ACTION_START = favDataAction;
	
	public BackgroundServer(){
		super("upload");
	}

	private void uploadFavorites() throws JSONException {
		ArrayList<NewsInfo> needUpdates = NewsDao.getInstance(getBaseContext()).getUnsyncedNews();
		JSONObject jsonObject = new JSONObject();
		Logger.i("upload","tree need update size:"+needUpdates.size());
		if(!needUpdates.isEmpty()){
			for(NewsInfo news : needUpdates){
				jsonObject.put(news.id, news.isFavorite?1:0);
			}
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("data", jsonObject.toString());
			Logger.i(tag, "tree json:"+jsonObject.toString());
			boolean success = ServerApi.postMultipartForStatus(getBaseContext(),ServerApi.articleCollectUrl, maps);
			if(success){
				Logger.i(tag, "tree 上传成功");
				//批量更新上传标记
				NewsDao.getInstance(getBaseContext()).markNewsSynced(needUpdates);
			}
		}
		
	}

	private void handleIntent(Intent intent){
		String action = intent.getAction();
		if(action.equals(shareDataAction)){
			String id = (String)intent.getSerializableExtra("_id");
			String url = (String)intent.getSerializableExtra("_url");
			String from = intent.getStringExtra("_from");
			Map<String, Object> params = new HashMap<String, Object>();
			String imei = CommonUtils.getImei(getBaseContext());
			Logger.d(tag, "tree aid:"+id+" url:"+url);
			params.put("aid", DesCipher.encrypt(imei, id));
			params.put("url", DesCipher.encrypt(imei, url));

			from = TextUtils.isEmpty(from) ? "weixin" : from;
			params.put("from", DesCipher.encrypt(imei, from));

			params.put("imei", imei);
			ServerApi.postMultipartForStatus(getBaseContext(), ServerApi.shareInsertAltUrl, params);
		}else if(action.equals(readDataAction)){
			ArrayList<String> datas = intent.getStringArrayListExtra("_data");
			if(datas == null || datas.isEmpty())
				return;
			StringBuffer sb = new StringBuffer();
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
			if(!TextUtils.isEmpty(oldRead)){
				Logger.i(tag, "tree this is old his :"+oldRead);
				sb.append(","+oldRead);
			}
			Logger.i(tag, "tree 上传阅读记录:"+sb.toString());
			Map<String,Object> params = new HashMap<String,Object>();
			String imei = CommonUtils.getImei(getBaseContext());
			params.put("aid", DesCipher.encrypt(imei, sb.toString()));
			params.put("imei", imei);
			boolean success = ServerApi.postMultipartForStatus(getBaseContext(), ServerApi.articleReadUrl, params);
			if(!success){
				PrefsHelper.saveRead(getBaseContext(), sb.toString());
				Logger.i(tag, "tree this is 上传失败 保存");
			}
			else{
				Logger.i(tag, "tree this is 上传成功");
			}
		}
		else if(action.equals(favDataAction)){	

			try {
				Logger.i(tag, "tree 准备上传收藏数据 ");
				uploadFavorites();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if(action.equals(adDataAction)){
			
		}
		else if(action.equals(notifyAction)){
			updateNotifyState();
		}
	}

	private void updateNotifyState() {
		try{
			String response = ServerApi.fetchText(getBaseContext(), ServerApi.unreadCommentNumUrl);
			JSONObject json = new JSONObject(response);
			if(json.getBoolean("status")){
				int unreadCount = json.getInt("data");
				if(unreadCount>0){
					MyApplication.getInstance().setKeepAlive(true);
					sendBroadcast(new Intent(BroadcastActions.ACTION_SEND_SYS_NOTIFY));
				}else{
					MyApplication.getInstance().setKeepAlive(false);
				}
			}
		}catch(IOException e){
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent!=null)
			handleIntent(intent);		
	}

}
