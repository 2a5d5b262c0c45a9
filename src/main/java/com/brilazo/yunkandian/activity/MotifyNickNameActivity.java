/*
 * Lets the user edit their nickname. onCreate binds the edit field and save button, then sets up
 * the toolbar. loadNickname fills the field from the stored profile and attaches the length
 * watcher and the save listener. submitNickname checks the input, finishes without a request when
 * nothing changed, and otherwise posts the nickname passed through DesCipher.encrypt with the
 * IMEI, plus the IMEI, while a loading dialog shows. The response handler gets the new nickname.
 * Requests carry the class-name tag and are cancelled in onDestroy, which also dismisses the
 * loading dialog.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.io.UnsupportedEncodingException;

public class MotifyNickNameActivity extends SwipeBackActivity {

	MyEditTextView nickEdit;
	private TextView saveButton;
	Context context;
	/**
	 * Starts empty and becomes the stored nickname when there is one. submitNickname compares
	 * against it to skip unchanged saves.
	 */
	private String originalNick = "";
	public String tag = getClass().getSimpleName();
	/**
	 * Holds the most recent loading dialog, so showLoading and onDestroy can dismiss it.
	 */
	AlertDialog loadingDialog;

	/**
	 * Created when the field is initialised and receives this activity. loadNickname attaches it
	 * only after filling the field, so the stored nickname is not run through the watcher.
	 */
	TextWatcher watcher = new NickNameLengthWatcher(this);

	private void setupActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		View customNav = View.inflate(context, 2130968603, null);
		ActionBar actionBar = getSupportActionBar();
		int flag = ActionBar.DISPLAY_SHOW_CUSTOM;
		actionBar.setDisplayOptions(flag);
		actionBar.setCustomView(customNav, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView cityTextView = (TextView) customNav.findViewById(R.id.tv_actionbar_title);
		cityTextView.setText("修改昵称");
		ImageView locationImage = (ImageView) customNav.findViewById(R.id.iv_actionbar_back);
		int dp24 = CommonUtils.dpToPx(context, 24.0F);
		ImageLoader.setTintedImage(context, locationImage, 2131099654, Color.BLACK, Color.WHITE, dp24, dp24);

		View backView = findViewById(R.id.v_actionbar_back);
		backView.setOnClickListener(new MotifyNickNameBackListener(this));
	}

	/**
	 * The caller picks the request code and must check for the same code in its onActivityResult.
	 */
	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, MotifyNickNameActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	private void bindViews() {
		nickEdit = (MyEditTextView) findViewById(R.id.et_motify_nickname);
		saveButton = (TextView) findViewById(R.id.tv_motify_nickname);
	}

	/**
	 * With no stored profile the screen closes at once and no listeners are attached. This needs
	 * bindViews to have run, because it uses nickEdit and saveButton.
	 */
	private void loadNickname() {
		UserProfile userInfo = AccountStore.loadUserInfo(context);
		if (userInfo == null) {
			finish();
			return;
		}
		if (!TextUtils.isEmpty(userInfo.nickname)) {
			originalNick = userInfo.nickname;
			nickEdit.setText(userInfo.nickname);
			// Puts the cursor at the end of the loaded nickname.
			nickEdit.setSelection(userInfo.nickname.length());
		}
		nickEdit.addTextWatcher(watcher);
		saveButton.setOnClickListener(new MotifyNickNameSaveListener(this));
	}

	/**
	 * The checks run in this order: empty text, then network, then unchanged. A stored "abc" with
	 * "abc" typed finishes without a request, but only when online; offline, the network toast
	 * comes first.
	 */
	final void submitNickname() {
		String nickName = nickEdit.getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			Toast.makeText(context, "请输入一个昵称", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!ServerApi.isNetworkAvailable(context)) {
			Toast.makeText(context, 2131165252, Toast.LENGTH_SHORT).show();
			return;
		}

		if (originalNick.equals(nickName)) {
			finish();
			return;
		}

		String imei = CommonUtils.getImei(context);
		RequestParams params = new RequestParams();
		// The nickname goes through DesCipher.encrypt with the IMEI, and the IMEI is also sent as
		// its own parameter.
		params.put("nickname", DesCipher.encrypt(imei, nickName));
		params.put("imei", imei);
		// The dialog shows before the request starts, so the response handler can dismiss it
		// whenever the result comes.
		showLoading("正在修改...");
		HttpHelper.postWithTag(context, ServerApi.nicknameUrl, params, new NickNameUpdateResponseHandler(this, nickName), tag);
	}

	/**
	 * Any earlier loading dialog is dismissed first, so at most one shows. builder.show() both
	 * creates the dialog and displays it.
	 */
	protected void showLoading(String loadingMessage) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		View view = View.inflate(context, 2130968741, null);
		TextView loadingView = (TextView) view.findViewById(R.id.tv_detail_loading);
		loadingView.setText(loadingMessage);
		Builder builder = new Builder(context);
		builder.setView(view);
		loadingDialog = builder.show();
	}

	/**
	 * Returns the string's length in GBK bytes, where common Chinese characters take 2 bytes and
	 * ASCII takes 1. For example, two Chinese characters plus "ab" give 6. If GBK is not
	 * supported, it falls back to the char count.
	 */
	public int gbkLength(String string) {
		int length = string.length();
		try {
			return string.getBytes("gbk").length;
		} catch (UnsupportedEncodingException e) {
			return length;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968629);
		context = this;
		// bindViews must come before loadNickname, which uses the bound views.
		bindViews();
		setupActionBar();
		loadNickname();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any nickname request still in flight, so its handler gets no response after the
		// screen is gone.
		HttpHelper.cancelRequests(tag);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

}
