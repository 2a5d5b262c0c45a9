/*
 * Process-wide holder reached through the static instance that onCreate sets. At startup it
 * creates the WeChat and Weibo share API objects. Afterwards it keeps state shared by activities:
 * a member store, a list of recent item ids, a string map, a feedback draft and a keep-alive flag,
 * of which resetState clears the map, the list and the flag.
 */
package com.brilazo.yunkandian;

import android.app.Application;

import com.brilazo.yunkandian.member.LabelValue;
import com.brilazo.yunkandian.member.RecentQueue;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class MyApplication extends Application {

	private boolean keepAlive;
	/**
	 * Null until onCreate runs, so getInstance returns null before the application object is
	 * created.
	 */
	static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	private IWXAPI wxApi;
	private IWeiboShareAPI weiboApi;

	RecentQueue memberStore = null;
	private ArrayList recentItems;
	private Map valueMap = new HashMap();
	private String feedbackDraft;

	private Stack historyStack = new Stack();

	private void initWeChat() {
		// The same app id string is passed to both createWXAPI and registerApp.
		wxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void initWeibo() {
		weiboApi = WeiboShareSDK.createWeiboAPI(this.getApplicationContext(), "YOUR_WEIBO_APP_KEY");
	}

	public LabelValue findMember(String uid) {
		// Returns null when no member was ever stored, since only setMemberInfo creates the store.
		if (memberStore != null) return memberStore.findById(uid);
		return null;
	}

	public void setMemberInfo(LabelValue mInfo) {
		if (memberStore == null) memberStore = new RecentQueue();
		memberStore.push(mInfo);
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public IWXAPI getWxApi() {
		return wxApi;
	}

	/**
	 * The list is created on the first add; ids are appended in order and duplicates are kept.
	 */
	public void addRecentItem(String id) {
		if (recentItems == null) recentItems = new ArrayList();
		recentItems.add(id);
	}

	public void clearRecentItems() {
		if (recentItems != null && !recentItems.isEmpty()) {
			recentItems.clear();
		}
	}

	public void setFeedbackDraft(String feedbackDraft) {
		this.feedbackDraft = feedbackDraft;
	}

	/**
	 * Returns null until the first addRecentItem, and after that the live list itself, so a
	 * caller's changes affect the shared state.
	 */
	public ArrayList getRecentItems() {
		return recentItems;
	}

	/**
	 * Each id maps to itself, so getValue returns the id when it was put and null otherwise.
	 */
	public void putValue(String id) {
		valueMap.put(id, id);
	}

	public String getFeedbackDraft() {
		return feedbackDraft;
	}

	public String getValue(String id) {
		return (String) valueMap.get(id);
	}

	/**
	 * The feedback draft and member store are left as they are. exitApp clears the draft
	 * separately.
	 */
	public void resetState() {
		valueMap.clear();
		clearRecentItems();
		setKeepAlive(false);
	}

	public IWeiboShareAPI getWeiboApi() {
		return weiboApi;
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initWeChat();
		initWeibo();
	}
}
