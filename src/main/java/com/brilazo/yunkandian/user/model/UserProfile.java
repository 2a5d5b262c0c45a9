/*
 * Builds a user profile from a server reply of the form status, code, msg and data. Profile fields
 * are read from data only when status is true; otherwise just status, code and msg are set. After
 * parsing, countVerifications tallies the bound accounts and verified mobile into verifyCount.
 */
package com.brilazo.yunkandian.user.model;

import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements java.io.Serializable {
	public String uid;//uid
	public String nickname;//昵称
	public boolean enabled;//是否可用
	public String mobile;//手机号
	public boolean mobileVerified;//手机是否绑定
	public long mobileVerifyTime;//认证时间
	public String gender;//性别
	public long addTime;//添加时间
	public String avatar;//头像
	public String email;//邮箱
	public long loginTime;//登陆时间
	public boolean status;
	public ApiResponse response=new ApiResponse(this);
	public AlipayInfo alipay=new AlipayInfo(this);
    public int loginType;//登陆方式
    public boolean bindQq;//是否绑定qq
    public boolean bindWeibo;//是否绑定微博
    public boolean bindWeixin;//认证(是否绑定微信)
	public boolean alipayBound;//是否绑定支付宝
	public String signature;
    public boolean hasInviter;//是否有邀请人
    public String inviteCode;//邀请码
    public String wechatNickname;//微信昵称
    public int verifyCount=0;//认证数量
	public long avatarModifyTime;//修改头像时间

	public static final UserProfile parseFromJson(JSONObject obj)
			throws JSONException {
		UserProfile info = new UserProfile();
		// status, code and msg are required even on failure; a missing one throws JSONException.
		info.status = obj.getBoolean("status");
		info.response.code = obj.getInt("code");
		info.response.msg = obj.getString("msg");
		if (info.status) {
			obj = obj.getJSONObject("data");
			info.uid = obj.getString("uid");
			info.nickname = obj.isNull("nickname") ? "" : obj.getString("nickname");
			// An empty or missing nickname falls back to username, which is then required.
			if (TextUtils.isEmpty(info.nickname)) {
				info.nickname = obj.getString("username");
			}
			if (!obj.isNull("disabled")) {
				info.enabled = obj.getInt("disabled") == 0;
			}
			if (!obj.isNull("mobile")) {
				info.mobile = obj.getString("mobile");
			}
			if (!obj.isNull("mobileverify")) {
				info.mobileVerified = obj.getInt("mobileverify") == 1;
			}
			// Any non-empty mobile counts as verified even when mobileverify is missing or 0.
			if (!info.mobileVerified){
				Logger.log("tag","tree this is :"+!TextUtils.isEmpty(info.mobile));
				info.mobileVerified =!TextUtils.isEmpty(info.mobile);
			}
			if (!obj.isNull("mobileverifytime")) {
				info.mobileVerifyTime = obj.getLong("mobileverifytime");
			}
			if (!obj.isNull("email")) {
				info.email = obj.getString("email");
			}
			if (!obj.isNull("addtime")) {
				info.addTime = obj.getLong("addtime");
			}
			String url="";
			if (!obj.isNull("avatar")) {
				url = obj.getString("avatar");
			}
			// The avatar is taken from avatar, then avatarhd, then figureurl; the first non-empty
			// one wins.
			if (TextUtils.isEmpty(url) && !obj.isNull("avatarhd")) {
				url = obj.getString("avatarhd");
			}
			if (TextUtils.isEmpty(url) && !obj.isNull("figureurl")) {
				url = obj.getString("figureurl");
			}

			// A value without "http" is taken as a server path and prefixed, e.g. upload/a.jpg
			// becomes ServerApi.baseUrl followed by upload/a.jpg.
			if(!TextUtils.isEmpty(url) && !url.contains("http")){
				info.avatar = ServerApi.baseUrl + url;
			}else{
				info.avatar = url;
			}
			if (!obj.isNull("signnature")) {
				info.signature = obj.getString("signnature");
			}
			// gender has no null check, so a reply without it throws.
			info.gender = obj.getString("gender");
			if (!obj.isNull("bindqq")) {
				info.bindQq = obj.getBoolean("bindqq");
			}
			if (!obj.isNull("bindweibo")) {
				info.bindWeibo = obj.getBoolean("bindweibo");
			}
			if (!obj.isNull("bindweixin")) {
				info.bindWeixin = obj.getBoolean("bindweixin");
			}
			if (!obj.isNull("from")) {//登陆方式
				String bindFrom= obj.getString("from");
				// from sets loginType (weixin 1012, qq 1010, weibo 1011, anything else 1009) and
				// marks the matching account bound, overriding a false flag read above.
				if(bindFrom.equals("weixin")){
					info.loginType= 1012;
					info.bindWeixin=true;
				}else if(bindFrom.equals("qq")){
					info.loginType= 1010;
					info.bindQq=true;
				}else if(bindFrom.equals("weibo")){
					info.loginType= 1011;
					info.bindWeibo=true;
				}else{
					info.loginType= 1009;
				}
			}
			if (!obj.isNull("parent_id")) {//是否有邀请人
				info.hasInviter = obj.getInt("parent_id") == 0 ? false : true;
			}
			if (!obj.isNull("code")) {//邀请码
				info.inviteCode = obj.getString("code");
			}

			if (!obj.isNull("bindalipay")) {
				info.alipayBound = obj.getBoolean("bindalipay");
			}
			if (!obj.isNull("alipay")) {
				info.alipay.account = obj.getString("alipay");
			}
			// alipayBound is cleared whenever no alipay account came with the reply, whatever
			// bindalipay said.
			if (TextUtils.isEmpty(info.alipay.account)) {
				info.alipayBound = false;
			}
			if (!obj.isNull("alipaypayee")) {
				info.alipay.payeeName = obj.getString("alipaypayee");
			}
			if(!obj.isNull("wxnickname")){//微信昵称
				info.wechatNickname=obj.getString("wxnickname");
			}
			// Set to the time of parsing, not taken from the reply.
			info.avatarModifyTime = System.currentTimeMillis();
		}
		// Runs for failed replies too, where every flag is false and verifyCount stays 0.
		info.countVerifications();
		return info;
	}

	/**
	 * Adds to verifyCount rather than resetting it, so it must run once per profile; a weixin
	 * login with a non-empty mobile and no QQ or Weibo binding gives 2.
	 */
	public void countVerifications() {
		if (this.bindWeixin) {
			this.verifyCount++;
		}
		if (this.mobileVerified) {
			this.verifyCount++;
		}
		if (this.bindWeibo) {
			this.verifyCount++;
		}
		if (this.bindQq) {
			this.verifyCount++;
		}
	}
}
