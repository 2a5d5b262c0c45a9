/*
 * Persists the signed-in user's profile in the private "_user" preferences and rebuilds a
 * UserProfile from them, encrypting the Alipay account with DesCipher. handleLoginSuccess saves
 * the profile, broadcasts login success and wipes NewsDao data when the uid differs from the
 * previous account's. Logout runs clearUserInfo, which records the uid and phone before emptying
 * "_user", and then clearLoginState, which resets sign-in records, cookies and history. The
 * previous uid lives in the separate "_last_user_info" file, so clearing "_user" keeps it for the
 * next login's comparison.
 */
package com.brilazo.yunkandian.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.PrefsHelper;

public class AccountStore {
	public static String loginSuccessAction = "com.brilazo.yunkandian.action_loggin_success";
	/**
	 * Starts with the same string as loginSuccessAction, but both fields are non-final, so
	 * reassigning one does not change the other.
	 */
	public static String LOGINSUCCESS = loginSuccessAction;
    public static String logoutAction = "com.brilazo.yunkandian.action_loggin_out";
    public static String reLoginAction = "com.brilazo.yunkandian.action_re_loggin";
    public static String loginRefreshAction = "com.brilazo.yunkandian.action_loggin_refresh";
    
    public static String accountRefreshAction = "com.brilazo.yunkandian.account_refresh";

	/**
	 * Uses commit, so the write finishes before handleLoginSuccess broadcasts. ui.alipay is
	 * dereferenced and must be non-null.
	 */
	public static void saveUserInfo(Context context, UserProfile ui) {
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("nickrname", ui.nickname);
		editor.putString("_uid", ui.uid);
		editor.putString("thumbe", ui.avatar);
		editor.putString("email",ui.email);
		editor.putString("mobile_number",ui.mobile);
		editor.putLong("logintime",ui.loginTime);
		editor.putString("sex",ui.gender);
		editor.putBoolean("is_wechat_verify", ui.bindWeixin);
		editor.putBoolean("is_sina_verify", ui.bindWeibo);
		editor.putBoolean("is_qq_verify", ui.bindQq);
		editor.putInt("login_type", ui.loginType);
		editor.putBoolean("is_invite", ui.hasInviter);
		editor.putString("invite_code", ui.inviteCode);
		editor.putLong("motify_head_image_time", ui.avatarModifyTime);
		// An empty account writes nothing, so a previously stored encrypted account is left in
		// place.
		if (!TextUtils.isEmpty(ui.alipay.account)) {
			editor.putString("alipay",
					DesCipher.encrypt(CommonUtils.getKey(context), ui.alipay.account));
		}
		if (ui.alipayBound) {// 如果没有认证帐号，不再下发姓名
			editor.putString("alipay_name", ui.alipay.payeeName);
		}
		// An empty nickname also leaves any earlier "wechat_nick_name" value in place.
		if (!TextUtils.isEmpty(ui.wechatNickname)) {
			editor.putString("wechat_nick_name", ui.wechatNickname);
		}
		editor.commit();
	}
	
	public static void saveNickName(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("nickrname", name);
		editor.apply();
	}

	/**
	 * Two separate synchronous commits: the payee name is written first, then the encrypted
	 * account.
	 */
	public static void saveAlipay(Context context, String alipay, String name) {
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		prefs.edit().putString("alipay_name", name).commit();
		prefs.edit().putString("alipay", DesCipher.encrypt(CommonUtils.getKey(context), alipay))
				.commit();
	}

	/**
	 * loadUserInfo always returns a new object, so the result depends only on whether "_uid" is
	 * non-empty. After clearUserInfo the key is gone and this returns false.
	 */
	public static boolean isLoggedIn(Context context) {
		UserProfile ui = loadUserInfo(context);
		return ui != null && !TextUtils.isEmpty(ui.uid);
	}
	/**
	 * Defaults to "0" rather than the "" used by loadUserInfo, so a missing user yields a
	 * non-empty value here.
	 */
	public static String getUid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		return prefs.getString("_uid", "0");
	}

	public static void handleLoginSuccess(Context context, UserProfile ui) {
		saveUserInfo(context, ui);
		Intent intent = new Intent();
        intent.setAction(AccountStore.loginSuccessAction);
		intent.setPackage(context.getPackageName());
		intent.putExtra("_info", ui);
        context.sendBroadcast(intent);

		// The last uid is written only by clearUserInfo. For example, last "42" and new "57"
		// clears every cache, a re-login as "42" keeps them, and "" (no earlier logout) clears
		// nothing.
		String lastUid=getLastUid(context);
		// 换了账号登录时清空上一个账号的本地数据
		if (!TextUtils.isEmpty(lastUid) && !lastUid.equals(ui.uid)) {
			// These clears run after the success broadcast has been sent, so receivers may still
			// see the old account's data.
			NewsDao.getInstance(context).clearDetailCache();
			NewsDao.getInstance(context).clearHistory();
			NewsDao.getInstance(context).clearNews();
			NewsDao.getInstance(context).clearNewsCache();
			NewsDao.getInstance(context).clearFavorites();
			NewsDao.getInstance(context).clearTaggedNews();
		}
	}

	public static void markMobileVerified(Context context, String mobile) {
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		// loadUserInfo does not read this flag. mobileVerified comes only from a non-empty
		// "mobile_number".
		prefs.edit().putBoolean("is_mobile_verify", true).apply();
		prefs.edit().putString("mobile_number", mobile).apply();
	}
	
	public static void saveThumb(Context context, String path,String tempPath) {
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		prefs.edit().putString("thumbe", path).apply();
		prefs.edit().putString("temp_thumb", tempPath).apply();
		Logger.log("account","tree this is thumb path:"+path);
	}
	
	public static void markWechatVerified(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean("is_wechat_verify", true).apply();
	}
	
	/**
	 * Stored outside "_user" so that clearUserInfo's clear() does not erase it.
	 */
	public static void saveLastUid(Context context,String uid) {
		SharedPreferences prefs = context.getSharedPreferences("_last_user_info",
				Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("_uid", uid);
		editor.commit();
	}
	
	public static void markQqVerified(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean("is_qq_verify", true).apply();
	}
	
	public static void markSinaVerified(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean("is_sina_verify", true).apply();
	}

	public static UserProfile loadUserInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		UserProfile ui = new UserProfile();
		ui.nickname = prefs.getString("nickrname", ui.nickname);
		ui.avatar = prefs.getString("thumbe", ui.avatar);
		ui.email = prefs.getString("email", "");
		ui.mobile = prefs.getString("mobile_number", "");
		ui.uid = prefs.getString("_uid", "");
		ui.loginTime = prefs.getLong("logintime", 0);
		ui.gender = prefs.getString("sex", "U");
		ui.loginType = prefs.getInt("login_type", 1009);
		// Without a stored time, the current time is used, so the value differs on every load.
		ui.avatarModifyTime = prefs.getLong("motify_head_image_time", System.currentTimeMillis());

		// Login type 1012 overrides whatever "is_wechat_verify" holds.
		if (ui.loginType == 1012) {
			ui.bindWeixin = true;// 微信登录固定视为已绑定微信
		} else {
			ui.bindWeixin = prefs.getBoolean("is_wechat_verify", false);
		}
		ui.bindQq = prefs.getBoolean("is_qq_verify", false);
		ui.bindWeibo = prefs.getBoolean("is_sina_verify", false);
		if(!TextUtils.isEmpty(ui.mobile)){
			ui.mobileVerified=true;
		}
		ui.hasInviter = prefs.getBoolean("is_invite", false);
		ui.inviteCode = prefs.getString("invite_code", "");
		ui.alipay.account = prefs.getString("alipay", "");
		// alipayBound is set only when the decrypted account is non-empty, so a value that
		// decrypts to empty counts as unbound.
		if (!TextUtils.isEmpty(ui.alipay.account)) {
			ui.alipay.account = DesCipher.decrypt(CommonUtils.getKey(context),
					ui.alipay.account);
			if (!TextUtils.isEmpty(ui.alipay.account)) {
				ui.alipayBound = true;
			}
		}
		ui.alipay.payeeName = prefs.getString("alipay_name", "");
		ui.wechatNickname = prefs.getString("wechat_nick_name", "");
		// Runs last, after every bind flag and alipayBound have been assigned.
		ui.countVerifications();
		return ui;
	}

	public static void logout(Context context) {
		clearUserInfo(context);
		clearLoginState(context);
	}

	/**
	 * 清除本地用户信息，先记下uid和手机号，供下次登录比较和填写
	 */
	public static void clearUserInfo(Context context) {
		// Must load before the clear below, otherwise the uid and phone captured here would
		// already be gone. With no stored user, "" is saved as the last uid.
		UserProfile ui=loadUserInfo(context);
		if(ui!=null){
			saveLastUid(context,ui.uid);
			PrefsHelper.savePhone(context, ui.mobile);
		}
		SharedPreferences prefs = context.getSharedPreferences("_user",
				Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 清除登录状态：会话cookie和登录相关的本地记录
	 */
	public static void clearLoginState(Context context) {
		PrefsHelper.clearFailed(context);
		PrefsHelper.saveSignTime(context, 0L);
		PrefsHelper.clearFailedStatus(context);
		PrefsHelper.saveOpenSignTime(context, 0L);
		PrefsHelper.clearCode(context);
		SharedPreferences setting = context.getSharedPreferences(
				"CookiePrefsFile", 0);
		// Empties the cookie store, which drops the session.
		setting.edit().clear().apply();
		NewsDao.getInstance(context).clearHistory();
	}

	public static void clearToken(Context context) {
		clearLoginState(context);
	}

	public static void sendRefreshBroadcast(Context cxt) {
		// Unlike the login-success broadcast, these broadcasts set no package on the Intent.
		cxt.sendBroadcast(new Intent(BroadcastActions.ACTION_REGIT_SUCCESS));
	}
	
	public static void sendLogoutBroadcast(Context cxt) {
		Intent intent = new Intent();
        intent.setAction(AccountStore.logoutAction);
        cxt.sendBroadcast(intent);
	}
	
	public static void sendAccountRefreshBroadcast(Context cxt) {
		Intent intent = new Intent();
        intent.setAction(AccountStore.accountRefreshAction);
        cxt.sendBroadcast(intent);
	}
	
	public static void sendReLoginBroadcast(Context cxt) {
		Intent intent = new Intent();
        intent.setAction(AccountStore.reLoginAction);
        cxt.sendBroadcast(intent);
	}
	
	public static String getLastUid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("_last_user_info",
				Context.MODE_PRIVATE);

		// Returns "" if no account has logged out yet.
		return prefs.getString("_uid", "");
	}
}
