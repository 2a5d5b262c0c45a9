/*
 * Runs the settings screen, whose rows are all dispatched through one onClick switch: cache
 * clearing, version check, help, feedback, sharing, rating, about and logout. Measuring and
 * clearing the cache are submitted to TaskExecutor as CacheSizeTask and CacheClearTask, built on
 * computeCacheSize and clearCache. A version check starts UpdateVersionService with `_type` 2.
 * Replies arrive as broadcasts at VersionReceiver, which is registered in onCreate and
 * unregistered in onDestroy. The updateDialog field holds either the "checking" dialog or the
 * update prompt, so showing one replaces the other. progressDialog is likewise limited to one at a
 * time by showProgress.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.update.UpdateVersionService;
import com.brilazo.yunkandian.update.VersionInfo;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {
    Context context;

    private RelativeLayout clearCacheLayout;
    private RelativeLayout checkUpdateLayout;
    TextView cacheSizeView;
    private TextView versionView;
    private TextView faqItem;
    private TextView feedbackItem;
    private TextView shareItem;
    private TextView rateItem;
    private TextView aboutItem;
    private TextView logoutItem;
    private VersionReceiver updateReceiver;
    AlertDialog updateDialog;

    public final int modeOne = 1;
    public final int modeTwo = 2;
    public final int modeThree = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window and decor backgrounds are made transparent before super.onCreate and
        // setContentView, so any area the layout leaves unpainted shows what lies behind the
        // window.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        initToolbar();
        bindViews();
        setListeners();

        // The receiver must be registered before any check can answer. It stays registered until
        // onDestroy, which unregisters it.
        updateReceiver = new VersionReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The sender must broadcast exactly these two action strings, or VersionReceiver never
        // sees them.
        filter.addAction("com.brilazo.yunkandian.find_new_version");
        filter.addAction("com.brilazo.yunkandianinstall_new_version");
        registerReceiver(updateReceiver, filter);

    }


    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        View view = View.inflate(context, R.layout.general_action_bar, null);
        // Color value 0 is fully transparent, so the toolbar's own background shows through the
        // custom view.
        view.setBackgroundColor(0);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText("设置");
        ImageView imageView = (ImageView) view.findViewById(R.id.left_icon);
        int pixels = CommonUtils.dpToPx(context, 24.0F);
        ImageLoader.showIcon(context, imageView, R.drawable.ic_close_white_24dp, Color.BLACK, Color.WHITE, pixels, pixels);


        // This is looked up on the activity, not on the inflated view; it resolves because
        // setCustomView has already placed the view inside the toolbar in the content layout.
        View backView = findViewById(R.id.left_box);
        backView.setOnClickListener(new SettingCloseListener(this));
    }


    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Dismisses whatever updateDialog holds, including the "checking" dialog shown by onClick,
     * before building the prompt. A forced update gets the must-update message and a
     * non-cancelable dialog, so Back and outside taps cannot close it; otherwise the dialog can be
     * cancelled.
     */
    void showUpdateDialog(VersionInfo info) {
        if (updateDialog != null)
            updateDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(info.forceUpdate ? R.string.must_update_tips : R.string.not_force_update_tips);
        builder.setPositiveButton(R.string.confirm, new UpdateConfirmListener(this, info));
        builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        updateDialog = builder.create();
        updateDialog.setCancelable(!info.forceUpdate);
        updateDialog.show();
    }


    Handler handler = new SettingHandler(this);

    /**
     * Deletes only files. Directories, including pathName itself, are emptied and kept: for
     * a/b/c.txt plus a/d.txt, both files go but folders a and b remain. A path that does not exist
     * is not a directory, so the single delete() call just returns false.
     */
    public static void deleteRecursively(String pathName) {
        File file = new File(pathName);
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isDirectory())
                    deleteRecursively(child.getAbsolutePath());
                else
                    child.delete();
            }
        } else {
            file.delete();
        }
    }

    private void bindViews() {
        clearCacheLayout = (RelativeLayout) findViewById(R.id.setting_clear_cache);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.setting_check_update);
        cacheSizeView = (TextView) findViewById(R.id.setting_cache_size);
        versionView = (TextView) findViewById(R.id.setting_version);
        faqItem = (TextView) findViewById(R.id.setting_faq);
        feedbackItem = (TextView) findViewById(R.id.setting_feedback);
        shareItem = (TextView) findViewById(R.id.setting_share);
        rateItem = (TextView) findViewById(R.id.setting_rate);
        aboutItem = (TextView) findViewById(R.id.setting_about);
        logoutItem = (TextView) findViewById(R.id.setting_logout);
    }

    /**
     * Sends a market URI through a chooser; any exception from startActivity is caught and shown
     * as a toast instead.
     */
    public static void openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=com.brilazo.yunkandian");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);//跳转到应用市场
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.please_choose)));
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.no_encountered_market), Toast.LENGTH_SHORT).show();
        }
    }

    private void setListeners() {
        clearCacheLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        faqItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        rateItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        // Shows the version name read through CommonUtils, beside the check-update row.
        versionView.setText(CommonUtils.getVersionName(context));

        // The size is measured on TaskExecutor rather than on the main thread, since it walks
        // several directory trees.
        TaskExecutor.getInstance().submit(new CacheSizeTask(this));

        // The logout row appears only for a logged-in account.
        if (!AccountStore.isLoggedIn(context))
            logoutItem.setVisibility(View.GONE);
    }


    // image caches, the download folder and the local database
    final long computeCacheSize() {
        long size = 0;
        size += CommonUtils.getDirSize(context.getCacheDir().getAbsolutePath() + "/picasso-cache");
        size += CommonUtils.getDirSize(context.getCacheDir().getAbsolutePath() + "/image_manager_disk_cache");
        size += CommonUtils.getDirSize(new File(ServerApi.cacheFilePath).getParentFile().getAbsolutePath());
        size += new File(context.getCacheDir().getParentFile().getAbsolutePath() + "/databases/data.db").length();
        return size;
    }

    /**
     * Deletes the same three folders computeCacheSize measures. The database is emptied through
     * NewsDao's four clear calls rather than by deleting data.db. This is submitted to
     * TaskExecutor by onClick, not run on the main thread.
     */
    final void clearCache() {
        deleteRecursively(new File(ServerApi.cacheFilePath).getParentFile().getAbsolutePath());
        deleteRecursively(context.getCacheDir().getAbsolutePath() + "/picasso-cache");
        deleteRecursively(context.getCacheDir().getAbsolutePath() + "/image_manager_disk_cache");
        NewsDao.getInstance(context).clearNewsCache();
        NewsDao.getInstance(context).clearListCache();
        NewsDao.getInstance(context).clearDetailCache();
        NewsDao.getInstance(context).clearSubscribeCache();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_clear_cache:
                // The progress dialog is shown before the task is submitted, so it is already on
                // screen while the clearing runs.
                showProgress("正在清除");
                TaskExecutor.getInstance().submit(new CacheClearTask(this));
                break;
            case R.id.setting_check_update:
                View view = View.inflate(context, R.layout.template_progress_dialog, null);
                TextView textView = (TextView) view.findViewById(R.id.message);
                textView.setText(R.string.checking_version);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(view);
                // Storing the checking dialog in updateDialog lets showUpdateDialog or onDestroy
                // dismiss it later.
                updateDialog = builder.show();

                Intent intent = new Intent("com_brilazo_yunkandian_check_app_version_action");
                intent.setClass(context, UpdateVersionService.class);
                // `_type` 2 comes back in the answer: VersionReceiver shows the update dialog for
                // it, and MainActivityReceiver (type 1, its own silent check) leaves it alone.
                intent.putExtra("_type", 2);
                startService(intent);
                break;
            case R.id.setting_faq:
                WebViewActivity.start(this, ServerApi.moreQaUrl, "常见问题");
                break;
            case R.id.setting_feedback:
                FeedbackActivity.start(context);
                break;
            case R.id.setting_share:
                shareText("更多分享", "你的好友给你分享了手机App【云看点】，网络热点精彩纷呈，全新视角尽抒不同观点。下载地址:" + ServerApi.downloadUrl);
                break;
            case R.id.setting_rate:
                openMarket(context);
                break;
            case R.id.setting_about:
                AboutActivity.start(this);
                break;
            case R.id.setting_logout:
                showProgress("正在退出");
                // Local account state is cleared and the logout broadcast sent before the server
                // request, so the app acts logged out whatever the request returns;
                // SettingResultHandler receives the response.
                AccountStore.logout(context);
                AccountStore.sendLogoutBroadcast(context);
                HttpHelper.get(ServerApi.logoutUrl, new SettingResultHandler(this));
                break;
        }
    }

    /**
     * ACTION_SEND with text/plain goes through a chooser; if starting it throws, a toast replaces
     * it.
     */
    public void shareText(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        try {
            context.startActivity(Intent.createChooser(intent, getString(R.string.share_more)));
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.no_share_apps_tips), Toast.LENGTH_SHORT).show();
        }
    }

    AlertDialog progressDialog = null;

    /**
     * Keeps at most one progress dialog: any earlier one is dismissed before the new one is built
     * and shown.
     */
    protected void showProgress(final String tips) {
        if (progressDialog != null)
            progressDialog.dismiss();
        View view = View.inflate(context, R.layout.template_progress_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(tips);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        progressDialog = builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the open dialogs are also dismissed so none
        // outlives the activity window.
        unregisterReceiver(updateReceiver);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (updateDialog != null && updateDialog.isShowing())
            updateDialog.dismiss();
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
