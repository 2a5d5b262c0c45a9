/*
 * Launch screen that takes one of two paths in onCreate. On the first run, when the guide flag is
 * not yet stored, it shows a GuideFragment and stores the flag. Otherwise it shows the splash,
 * registers an update receiver, posts a skip message 3 seconds ahead and requests the init-page
 * URL. goToMain and showUpdateDialog are package-visible final methods, reachable by the
 * same-package helpers that receive this activity. onDestroy undoes what initialize set up: the
 * receiver, the pending message and the tagged requests.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.fragment.GuideFragment;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.update.VersionInfo;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.util.PrefsHelper;

/**
 * 启动页：首次启动显示引导页，否则显示闪屏并处理版本升级提示
 */
public class LunchActivity extends AppCompatActivity {
	private RelativeLayout splashLayout;
	private FrameLayout guideContainer;
	private LunchBroadcastReceiver updateReceiver;
	/**
	 * Identifies the delayed skip message, so onDestroy can remove exactly that message.
	 */
	private final int skipMessage = 1;
	Handler handler = new LunchHandler(this);
	/**
	 * Set to true both by goToMain and by onDestroy.
	 */
	boolean launched;
	ImageView splashImage;
	AlertDialog dialog;
	Context context;
	public String tag = getClass().getSimpleName();
	private TextView versionText;
	boolean initialized = false;

	/**
	 * Runs only on the path after the first run, so after a guide launch updateReceiver stays
	 * null. bindViews must come before startSkipTimer, which puts a listener on versionText.
	 */
	private void initialize() {
		updateReceiver = new LunchBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brilazo.yunkandian.find_new_version");
		intentFilter.addAction("com.brilazo.yunkandianinstall_new_version");
		registerReceiver(updateReceiver, intentFilter);
		bindViews();
		startSkipTimer();
	}

	/**
	 * Any earlier dialog is dismissed first, so only one update prompt shows at a time.
	 * forceUpdate picks a different message resource and makes the dialog non-cancelable, so back
	 * presses and outside taps can't close it. Both buttons get the same versionInfo.
	 */
	final void showUpdateDialog(VersionInfo versionInfo) {
		if (dialog != null) {
			dialog.dismiss();
		}
		Builder builder = new Builder(this);
		builder.setTitle(2131165279);
		int resId = versionInfo.forceUpdate ? 2131165227
				: 2131165226;
		builder.setMessage(resId);
		builder.setPositiveButton(2131165278, new UpdateDownloadClickListener(this, versionInfo));
		builder.setNegativeButton(2131165274, new UpdateCancelClickListener(this, versionInfo));
		dialog = builder.create();
		dialog.setCancelable(!versionInfo.forceUpdate);
		dialog.show();
	}

	private void startSkipTimer() {
		// If nothing removes the skip message first, the handler receives it 3000 ms from now.
		handler.sendEmptyMessageDelayed(skipMessage, 3000);
		versionText.setOnClickListener(new LunchClickListener(this));
		// The version check starts together with the timer, so the response can arrive before or
		// after the 3 seconds run out.
		checkVersion();
	}

	private void bindViews() {
		splashImage = (ImageView) findViewById(R.id.iv_lunch_advertisement);
		versionText = (TextView) findViewById(R.id.tv_lunch_version);
	}

	private void checkVersion() {
		// Tagged with the class's simple name, so onDestroy can cancel it through
		// HttpHelper.cancelRequests(tag).
		HttpHelper.getWithTag(ServerApi.initPageUrl, new LunchAdResponseHandler(this), tag);
	}

	final void goToMain() {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		startActivity(intent);
		// The flag is set before finish, so it is already true when onDestroy runs.
		launched = true;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resources = getResources();
		// setToDefaults resets values such as font scale to 1.0. Applying this before
		// setContentView means the layout inflates with that configuration.
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		setContentView(2130968625);
		context = this;
		guideContainer = (FrameLayout) findViewById(2131558627);
		splashLayout = (RelativeLayout) findViewById(R.id.rl_lunch_splash);
		 // On the first run the flag is saved right away, so the next launch takes the splash
		 // branch even if the guide is left early.
		 if (!PrefsHelper.isGuide(context)) {
			 GuideFragment guideFragment = GuideFragment.newInstance();
			 getSupportFragmentManager().beginTransaction().replace(2131558627, guideFragment).commitAllowingStateLoss();
			 splashLayout.setVisibility(View.GONE);
			 PrefsHelper.saveGuide(context, true);
		 } else {
		 	splashLayout.setVisibility(View.VISIBLE);
			guideContainer.setVisibility(View.GONE);
			initialize();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the first-run guide path skipped initialize.
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		handler.removeMessages(skipMessage);
		if (splashImage != null) {
			splashImage.setImageDrawable(context.getResources().getDrawable(2130837633));
		}
		// Cancels the version request if it is still pending, so its handler gets no response
		// after the screen is gone.
		HttpHelper.cancelRequests(tag);
		launched = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key is consumed here, so back presses can't leave the splash or guide screen.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 return true;
		 }
		return super.onKeyDown(keyCode, event);
	}
}
