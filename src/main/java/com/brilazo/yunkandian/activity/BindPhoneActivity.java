/*
 * Lets a user enter a phone number, request an SMS code for it and submit the number and code to
 * change the account's number. onCreate sets up the toolbar and binds views, and onPostCreate
 * attaches click listeners, so the views exist before any listener is set. Clicks route through
 * onClick to requestSmsCode or submitBind. Each validates input and posts an HTTP request under
 * its own tag, passing the phone number and code through DesCipher.encrypt with the device IMEI as
 * the first argument. onDestroy removes pending handler messages and cancels both request tags.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.MyEditTextView;
import com.umeng.analytics.MobclickAgent;

public class BindPhoneActivity extends SwipeBackActivity implements View.OnClickListener {
	Context context;
	private MyEditTextView phoneEditText;
	private MyEditTextView codeEditText;
	TextView sendCodeView;
	private TextView submitView;
	String logTag = getClass().getSimpleName();
	/**
	 * Starts empty. Because requestSmsCode rejects empty input first, the comparison against
	 * boundPhone can only refuse a code once it holds a number.
	 */
	String boundPhone = "";

	/**
	 * Message value posted to handler when a code is requested; onDestroy removes the same value,
	 * written there as the literal 11.
	 */
	public final int smsMessageId = 11;
	int countdownSeconds = 60;

	/**
	 * Holds a reference to this activity, so onDestroy removes its pending smsMessageId messages
	 * and none arrive after the activity ends.
	 */
	Handler handler = new BindPhoneCountdownHandler(this);

	private void bindViews() {
		phoneEditText = (MyEditTextView) findViewById(R.id.et_phone);
		codeEditText = (MyEditTextView) findViewById(R.id.et_code);
		sendCodeView = (TextView) findViewById(R.id.tv_send_code);
		submitView = (TextView) findViewById(R.id.tv_bind);
	}

	public static void start(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, BindPhoneActivity.class);
		context.startActivity(intent);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);
		// Inflated with context, so onCreate must assign context before calling initToolbar.
		View view = View.inflate(context, R.layout.actionbar_layout, null);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

		TextView titleView = (TextView) view.findViewById(R.id.title_text_view);
		titleView.setText("修改手机号码");

		ImageView backIcon = (ImageView) view.findViewById(R.id.back_close_btn);
		int backIconSize = CommonUtils.dip2px(context, 24);
		ImageLoader.setTintedIcon(context, backIcon, R.drawable.app_back_btn,
				Color.BLACK, Color.WHITE, backIconSize, backIconSize);
		findViewById(R.id.rl_back).setOnClickListener(new BindPhoneBackListener(this));
	}

	private void initListeners() {
		submitView.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		// The hint means "new phone number" when the stored profile has a verified mobile and
		// "phone number" otherwise; a missing profile takes the second branch.
		UserProfile userInfo = AccountStore.loadUserInfo(context);
		if (userInfo != null && userInfo.mobileVerified) {
			phoneEditText.setHint("新的手机号码");
		} else {
			phoneEditText.setHint("手机号码");

		}
	}

	/**
	 * Checks run in the order phone, code, network, and each failure stops with a toast. Only
	 * emptiness is tested here, not number format. The response handler receives the plain
	 * phoneNo, not the encrypted value.
	 */
	private void submitBind() {
		String phoneNo = phoneEditText.getText().toString();
		if (TextUtils.isEmpty(phoneNo)) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String code = codeEditText.getText().toString();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ServerApi.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		String imei = CommonUtils.getImei(context);
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", DesCipher.encrypt(imei, phoneNo));
		requestParams.put("code", DesCipher.encrypt(imei, code));
		requestParams.put("imei", imei);
		// Tagged with logTag so onDestroy can cancel it separately from the SMS request.
		HttpHelper.postWithTag(context, ServerApi.mobileChangeUrl, requestParams, new BindPhoneUpdateHandler(this, phoneNo), logTag);
	}

	/**
	 * Rejects, in order: empty input, a number failing CommonUtils.isMobileNumber, no network, a
	 * number equal to the stored profile's mobile, and a number equal to boundPhone.
	 */
	private void requestSmsCode() {
		String text = phoneEditText.getText().toString();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!CommonUtils.isMobileNumber(text)) {
			Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ServerApi.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
			return;
		}
		UserProfile data = AccountStore.loadUserInfo(context);
		if (data != null && text.equals(data.mobile)) {
			Toast.makeText(context, "该帐户已存在", Toast.LENGTH_SHORT).show();
			return;
		}
		if (boundPhone.equals(text)) {
			Toast.makeText(context, "该帐户已存在", Toast.LENGTH_SHORT).show();
			return;
		}

		// Posted before the request is sent, so the handler gets the message even if the request
		// later fails.
		handler.sendEmptyMessage(smsMessageId);
		String imei = CommonUtils.getImei(context);
		RequestParams requestParam = new RequestParams();
		requestParam.put("channel", DesCipher.encrypt(imei, "bind"));
		requestParam.put("mobile", DesCipher.encrypt(imei, text));
		requestParam.put("imei", imei);
		// The tag logTag + "1" keeps this request apart from the bind request so each can be
		// cancelled separately.
		HttpHelper.postWithTag(context, ServerApi.smsUrl, requestParam, new BindPhoneSmsResponseHandler(this, text), logTag +"1");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			default:
				break;
			case R.id.tv_bind:
				submitBind();
				break;
			case R.id.tv_send_code:
				requestSmsCode();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Assigned before initToolbar, which inflates and tints views with context.
		this.context = this;
		setContentView(R.layout.activity_mine_bind_phone);
		initToolbar();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 11 equals smsMessageId.
		handler.removeMessages(11);
		HttpHelper.cancelRequests(logTag);
		HttpHelper.cancelRequests(logTag +"1");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onPostCreate(Bundle bundle) {
		super.onPostCreate(bundle);
		// Runs after onCreate, when bindViews has already filled submitView, sendCodeView and
		// phoneEditText.
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
}
