/*
 * Lets the user write feedback of up to 300 characters, restoring an unsent draft held by
 * MyApplication and showing a length counter. onCreate builds the toolbar with a back control and
 * a send control. onPostCreate then fills the editor, so the custom action bar view exists before
 * setSendEnabled reads it. The send control starts disabled, and setSendEnabled switches both its
 * container and its icon, re-tinting the icon white or #fbc2c2. A shared click listener sits on
 * back and send, a long-click listener sits on send, and onDestroy marks the activity destroyed
 * and cancels any existing sendTask.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends SwipeBackActivity {
	Context context;
	EditText contentEdit;
	View clearView;
	TextView countView;
	ImageView sendIconView;
	FeedbackSendTask sendTask;
	AlertDialog progressDialog;
	/**
	 * Used in this class only to build the counter text, such as "12/300".
	 */
	private final int maxLength = 300;
	/**
	 * Set in onDestroy before any send task is cancelled.
	 */
	boolean destroyed = false;
	View.OnClickListener clickListener = new FeedbackClickListener(this);
	View.OnLongClickListener longClickListener = new FeedbackLongClickListener(this);

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, FeedbackActivity.class);
		context.startActivity(intent);
	}

	void initToolbar() {
		Toolbar toolbar = ((Toolbar)findViewById(R.id.toolbar_actionbar));
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// Without an action bar no custom view is installed, and sendIconView stays null.
		if (actionBar == null) {
			return;
		}
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Inflated with a null parent; its size comes from the LayoutParams passed to
		// setCustomView.
		View actionBarLayout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_message_layout,null);
		actionBar.setCustomView(actionBarLayout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBarLayout.findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
		ImageView backView = (ImageView) actionBarLayout.findViewById(R.id.message_back_icon);
		sendIconView = (ImageView) actionBarLayout.findViewById(R.id.right_btn);
		ContextCompat.getColor(context, R.color.white);
		int size = CommonUtils.dip2px(this, 24);
		ImageLoader.setTintedIcon(this, backView, R.drawable.app_back_btn, Color.BLACK, Color.WHITE, size, size);
		ImageLoader.setIcon(this, sendIconView, R.drawable.icon_send_btn, size, size);
		actionBarLayout.findViewById(R.id.rl_message_back).setOnClickListener(clickListener);
		actionBarLayout.findViewById(R.id.rl_action).setOnClickListener(clickListener);
		actionBarLayout.findViewById(R.id.rl_action).setOnLongClickListener(longClickListener);
	}

	void setSendEnabled(boolean enabled) {
		int size = CommonUtils.dip2px(this, 24);
		ContextCompat.getColor(context, R.color.white);
		// Relies on initToolbar having installed the custom view.
		View actionBarLayout = getSupportActionBar().getCustomView();
		actionBarLayout.findViewById(R.id.rl_action).setEnabled(enabled);
		actionBarLayout.findViewById(R.id.right_btn).setEnabled(enabled);
		if (enabled) {
			ImageLoader.setTintedIcon(this, sendIconView, R.drawable.icon_send_btn, Color.BLACK, Color.WHITE, size, size);
		} else {
			// In the disabled state the send icon is tinted #fbc2c2 instead of white.
			int disabledColor = Color.parseColor("#fbc2c2");
			ImageLoader.setTintedIcon(this, sendIconView, R.drawable.icon_send_btn, Color.BLACK, disabledColor, size, size);
		}
	}

	void initContent() {
		contentEdit = (EditText) findViewById(R.id.et_content);
		clearView = findViewById(R.id.iv_clear);
		countView = (TextView) findViewById(R.id.tv_count);
		String draft = MyApplication.getInstance().getFeedbackDraft();
		StringBuilder contentBuilder = new StringBuilder();
		// A 12-character draft sets the text, moves the cursor to position 12 and shows "12/300";
		// an empty or null draft shows "0/300".
		if (!TextUtils.isEmpty(draft)) {
			contentEdit.setText(draft);
			contentEdit.setSelection(draft.length());
			contentBuilder.append(draft.length());
		} else {
			contentBuilder.append(0);
		}
		contentBuilder.append("/").append(maxLength);
		countView.setText(contentBuilder.toString());
		// Send starts disabled even when a draft was restored.
		setSendEnabled(false);
		// Added after setText, so restoring the draft does not notify the watcher.
		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
	}

	/**
	 * Returns the builder without creating or showing the dialog, so the caller does both; the
	 * message is fixed to 发送中...
	 */
	public AlertDialog.Builder buildProgressDialog() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.progress_dialog_layout, null);
		TextView content = (TextView) view.findViewById(R.id.message_view);
		content.setText("发送中...");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		return builder;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_feedback);
		this.context = this;
		initToolbar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// A null sendTask means no send was started, so there is nothing to cancel.
		if (sendTask != null) {
			sendTask.cancel(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onPostCreate(Bundle bundle) {
		super.onPostCreate(bundle);
		// Runs after onCreate, so setSendEnabled finds the custom action bar view installed by
		// initToolbar.
		initContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
