/*
 * Bottom sheet dialog that shares one item to QQ, QZone or Weibo and tells the host which extra
 * option was tapped. QQ shares go straight to the Tencent SDK, and QqShareListener reports a
 * successful one to BackgroundServer through reportShare. A Weibo share first authorizes through
 * SsoHandler; WeiboAuthCallback then calls shareWeiboNow, which runs WeiboShareRunnable on
 * TaskExecutor to build and send the message and post a dismiss back through handler. The host
 * activity must forward its activity results to onActivityResultData so both SDKs receive their
 * callbacks.
 */
package com.brilazo.yunkandian.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.server.BackgroundServer;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

public class WeiboQqShareDialog extends Dialog implements View.OnClickListener,
        IWeiboHandler.Response {

    /**
     * One runnable reused for every Weibo share; it reads the share fields and skip flags when it
     * runs, not when it is made.
     */
    Runnable weiboShareTask = new WeiboShareRunnable(this);
    String shareUrl;
    String shareSummary;
    String shareTitle;
    String shareImageUrl;
    private ImageView titleImage;
    private ImageView weiboImage;
    private ImageView qqImage;
    private ImageView qzoneImage;
    private ImageView cancelImage;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the dialog;
     * WeiboShareRunnable uses it to dismiss there.
     */
    Handler handler = new Handler();
    /**
     * Null until shareToWeibo runs, which onActivityResultData checks for.
     */
    private SsoHandler ssoHandler;
    private Tencent tencent;
    /**
     * When true, the Weibo message carries no image object and QQ completions are not reported.
     */
    boolean skipImage;
    /**
     * When true, a QQ completion with ret 0 is still not reported.
     */
    boolean skipQq;
    private String shareId;
    /**
     * Written by WeiboAuthCallback once authorization finishes.
     */
    Oauth2AccessToken accessToken;
    /**
     * Set in shareToWeibo; shareWeiboNow and WeiboShareRunnable rely on it, so they must run after
     * that.
     */
    IWeiboShareAPI shareApi;
    /**
     * Receives index 0 for the title image and 1 for the Weibo image; may stay null.
     */
    OptionSelectedListener optionListener;
    private QqShareListener qqListener;

    public WeiboQqShareDialog(Context context, String shareTitle,
                              String shareSummary, String shareUrl,
                              String shareImageUrl, String shareId) {
        // No-title window feature is requested before setContentView because Android rejects
        // feature requests once content is added.
        super(context, R.style.Theme_NoTitleDialog);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_share);
        this.shareTitle = shareTitle;
        this.shareSummary = shareSummary;
        this.shareUrl = shareUrl;
        this.shareId = shareId;
        this.shareImageUrl = shareImageUrl;
        setCanceledOnTouchOutside(true);
        // The window is set up and views are found before click listeners are bound, since
        // bindClicks needs the found views.
        setupWindow();
        initViews();
        bindClicks();
        tencent = Tencent
                .createInstance("YOUR_QQ_APP_ID", getContext());
        qqListener = new QqShareListener(this);

    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static WeiboQqShareDialog create(Context context, String shareTitle,
                                            String shareSummary, String shareUrl,
                                            String shareImageUrl, String shareId) {
        return new WeiboQqShareDialog(context, shareTitle, shareSummary,
                shareUrl, shareImageUrl, shareId);
    }

    private void initViews() {
        titleImage = (ImageView) findViewById(R.id.iv_title);
        weiboImage = (ImageView) findViewById(R.id.iv_weibo);
        qqImage = (ImageView) findViewById(R.id.iv_qq);
        qzoneImage = (ImageView) findViewById(R.id.iv_qzone);
        cancelImage = (ImageView) findViewById(R.id.iv_cancel);
    }

    /**
     * Shares the text, link and image URL to QQ; a flag of 3 also asks the SDK to open the QZone
     * share, and any other value shares to QQ only.
     */
    private void shareToQq(int qzoneFlag) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        if (qzoneFlag == 3) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);// 标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareSummary);// 摘要
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);// 内容地址
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImageUrl);// 网络图片地址
        // The owner activity is passed to the SDK, so the dialog needs one for the share to open.
        tencent.shareToQQ(getOwnerActivity(), params, qqListener);
    }

    /**
     * Starts BackgroundServer with shareDataAction and the share id, source name and URL as
     * extras, so the server can record the share.
     */
    void reportShare(String from) {
        Intent intent = new Intent(BackgroundServer.shareDataAction);
        intent.setClass(getContext(), BackgroundServer.class);
        intent.putExtra("_id", shareId);
        intent.putExtra("_from", from);
        intent.putExtra("_url", shareUrl);
        getContext().startService(intent);
    }

    private void bindClicks() {
        // The title and Weibo images get their own listeners that report indexes 0 and 1; the
        // other three use this dialog's onClick.
        titleImage.setOnClickListener(new FirstOptionClickListener(this));
        weiboImage.setOnClickListener(new SecondOptionClickListener(this));
        cancelImage.setOnClickListener(this);
        qzoneImage.setOnClickListener(this);
        qqImage.setOnClickListener(this);
    }

    /**
     * Builds the Weibo auth info, takes the share API from MyApplication, and authorizes through
     * the Weibo client only when it is installed.
     */
    private void shareToWeibo() {
        AuthInfo authInfo=new AuthInfo(getContext(),"YOUR_WEIBO_APP_KEY","http://www.redirect.example/","email,direct_messages_read," +
                "direct_messages_write," +
                "friendships_groups_read," +
                "friendships_groups_write," +
                "statuses_to_me_read," +
                "follow_app_official_microblog,invitation_write");
        shareApi=MyApplication.getInstance().getWeiboApi();
        // SsoHandler is kept in a field so onActivityResultData can pass the login result back to
        // it.
        ssoHandler=new SsoHandler(getOwnerActivity(),authInfo);
        if (!shareApi.isWeiboAppInstalled()) {
            Toast.makeText(getContext(), "请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
        } else {
            // The app registers with the Weibo client before authorizing; WeiboAuthCallback
            // continues with shareWeiboNow on success.
            shareApi.registerApp();
            ssoHandler.authorize(new WeiboAuthCallback(this));
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_share_dialog);
        android.view.WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        // Fills the screen width, with gravity set to the bottom above.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title:
                if (optionListener != null) {
                    optionListener.onOptionSelected(0);
                }
                break;
            case R.id.iv_weibo:
                if (optionListener != null) {
                    optionListener.onOptionSelected(1);
                }
                break;
            // The QZone and QQ buttons share and close the dialog at once; the result arrives
            // later through qqListener.
            case R.id.iv_qzone:
                shareToQq(3);
                dismiss();
                break;
            case R.id.iv_qq:
                shareToQq(2);
                dismiss();
                break;
            // The view with id iv_cancel starts the Weibo flow and leaves the dialog open until
            // WeiboShareRunnable dismisses it.
            case R.id.iv_cancel:
                shareToWeibo();
                break;
            default:
                break;
        }
    }

    /**
     * Queues the Weibo share only when the client is installed and supports the API; an installed
     * client without API support does nothing and shows no message.
     */
    final void shareWeiboNow() {
        if (shareApi.isWeiboAppInstalled()) {
            if (shareApi.isWeiboAppSupportAPI()) {
                TaskExecutor.getInstance().submit(weiboShareTask);
            }
        } else {
            Toast.makeText(getContext(), "没有安装新浪微博客户端", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needed because both SDKs return results through the host activity; without this call the
     * Weibo login and QQ share callbacks never fire.
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        if(ssoHandler!=null){
            ssoHandler.authorizeCallBack(requestCode,resultCode,data);
        }
        if(this.tencent!=null){
            Tencent.onActivityResultData(requestCode,resultCode,data,qqListener);
        }
    }


    // 处理微博客户端返回的分享结果
    @Override
    public void onResponse(BaseResponse baseResp) {
        Logger.log("TAG", "tree this is :" + baseResp.errMsg);
        // Codes other than OK, cancel and fail are logged above but produce no toast.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(getContext(), "成功", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(getContext(), "取消", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(getContext(), "失败" + baseResp.errMsg, Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }

    /**
     * Replaces any earlier listener; null turns off the option callbacks.
     */
    public void setOptionListener(OptionSelectedListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * Read later by WeiboShareRunnable and QqShareListener, so it must be set before a share
     * starts.
     */
    public void setSkipImage(boolean skipImage) {
        this.skipImage = skipImage;
    }

    public void setSkipQq(boolean skipQq) {
        this.skipQq = skipQq;
    }


}
