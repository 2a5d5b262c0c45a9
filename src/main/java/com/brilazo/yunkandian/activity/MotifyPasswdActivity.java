/*
 * Changes or recovers the login password with one form: phone, SMS code and new password. The
 * "_isFind" extra picks the title. startForResult uses request code 2, while startFind starts
 * without asking for a result. requestCode checks the phone, sends codeMessage to the countdown
 * handler and posts an SMS request. submit checks all three fields and posts them to the
 * password-change URL. Every field value goes through DesCipher.encrypt with the IMEI, and the
 * IMEI is sent as its own parameter. Listeners are attached in onPostCreate, after onCreate has
 * bound the views.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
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
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.MyEditTextView;

public class MotifyPasswdActivity extends SwipeBackActivity {

	MyEditTextView phoneEdit;
	private MyEditTextView newPasswordEdit, codeEdit;
	private TextView nextButton;
	TextView getCodeButton;
	Context context;
	private boolean isFind;
	private String tag = getClass().getSimpleName();
	/**
	 * Identifies countdown messages, so onDestroy can remove any that are still pending.
	 */
	public final int codeMessage = 11;
	int countdownSeconds = 60;
	/**
	 * Created when the field is initialised and receives this activity. requestCode starts it by
	 * sending codeMessage.
	 */
	Handler handler = new CountdownHandler(this);

	private void setupActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		View customNav = View.inflate(context, 2130968603, null);
		ActionBar actionBar = getSupportActionBar();
		int flag = android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM;
		actionBar.setDisplayOptions(flag);
		actionBar.setCustomView(customNav, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView cityTextView = (TextView) customNav.findViewById(R.id.tv_actionbar_title);
		// isFind must be read from the intent before this runs, which onCreate ensures.
		cityTextView.setText(isFind ? "找回密码" : "修改登录密码");
		ImageView locationImage = (ImageView) customNav.findViewById(R.id.iv_actionbar_back);
		int dp24 = CommonUtils.dpToPx(context, 24.0F);
		ImageLoader.setTintedImage(context, locationImage, 2131099654, Color.BLACK, Color.WHITE, dp24, dp24);

		View backView = findViewById(R.id.v_actionbar_back);
		backView.setOnClickListener(new MotifyPasswdBackListener(this));
	}

	/**
	 * Always uses request code 2, so the caller's onActivityResult must check for 2.
	 */
	public static void startForResult(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MotifyPasswdActivity.class);
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * Starts without asking for a result, so nothing comes back to the caller. The extra switches
	 * the title to password recovery.
	 */
	public static void startFind(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MotifyPasswdActivity.class);
		intent.putExtra("_isFind", true);
		context.startActivity(intent);
	}

	private void bindViews() {
		phoneEdit = (MyEditTextView) findViewById(R.id.et_motify_passwd_phone);
		newPasswordEdit = (MyEditTextView) findViewById(R.id.et_motify_passwd_new);
		nextButton = (TextView) findViewById(R.id.tv_common_done);
		codeEdit = (MyEditTextView) findViewById(R.id.et_motify_passwd_code);
		getCodeButton = (TextView) findViewById(R.id.tv_motify_passwd_code);
	}

	private void bindListeners() {
		nextButton.setOnClickListener(new MotifyPasswdSubmitListener(this));
		getCodeButton.setOnClickListener(new MotifyPasswdVerifyListener(this));
	}

	/**
	 * Values are trimmed before checking, so padding spaces don't count. The checks run in order
	 * and stop at the first failure. For example, "abc12" fails the length check (5 < 6), and
	 * "123456" passes length but fails the all-digits check. The network is checked last, after
	 * every field passes.
	 */
	final void submit() {
		String phoneString = phoneEdit.getText().toString().trim();
		String codeString = codeEdit.getText().toString().trim();
		String passwdString = newPasswordEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phoneString)) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(codeString)) {
			Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(passwdString)) {
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (passwdString.length() < 6) {
			Toast.makeText(context, "密码长度不能小于6", Toast.LENGTH_SHORT).show();
			return;
		}
		if (CommonUtils.isNumeric(passwdString)) {
			Toast.makeText(context, "密码不能为纯数字", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ServerApi.isNetworkAvailable(context)) {
			Toast.makeText(context, 2131165252, Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParams params = new RequestParams();
		String imei = CommonUtils.getImei(context);
		params.put("mobile", DesCipher.encrypt(imei, phoneString));
		params.put("code", DesCipher.encrypt(imei, codeString));
		params.put("newPasswd", DesCipher.encrypt(imei, passwdString));
		params.put("imei", imei);
		// Uses the plain tag, so onDestroy's cancelRequests(tag) cancels this request.
		HttpHelper.postWithTag(context, ServerApi.passwdAmendUrl, params, new PasswdUpdateResponseHandler(this), tag);
	}

	final void requestCode() {
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The phone format is checked here before an SMS is requested.
		if (!CommonUtils.isMobileNumber(phone)) {
			Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!ServerApi.isNetworkAvailable(context)) {
			Toast.makeText(context, 2131165252, Toast.LENGTH_SHORT).show();
			return;
		}

		// The countdown starts as soon as the checks pass, before the SMS request is sent.
		handler.sendEmptyMessage(codeMessage);
		String imei = CommonUtils.getImei(context);
		RequestParams params = new RequestParams();
		// The fixed channel value goes through the same DesCipher.encrypt call as the phone
		// number.
		params.put("channel", DesCipher.encrypt(imei, "resetpasswd"));
		params.put("mobile", DesCipher.encrypt(imei, phone));
		params.put("imei", imei);
		// The "1" suffix keeps the SMS request under a separate tag from the submit request, so
		// each is cancelled by its own call in onDestroy.
		HttpHelper.postWithTag(context, ServerApi.smsUrl, params, new SmsCodeResponseHandler(this), tag + "1");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968630);
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		context = this;
		// Read before setupActionBar, whose title depends on it. It is false when the extra is
		// missing, as with startForResult.
		isFind = getIntent().getBooleanExtra("_isFind", false);
		setupActionBar();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending countdown messages, so the handler stops getting them once the screen is
		// destroyed.
		handler.removeMessages(codeMessage);
		HttpHelper.cancelRequests(tag);
		HttpHelper.cancelRequests(tag + "1");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Listeners are attached only after bindViews in onCreate has found both buttons.
		bindListeners();
	}
}
