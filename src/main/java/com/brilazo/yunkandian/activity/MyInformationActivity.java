/*
 * Shows the signed-in user's profile screen: avatar, account name, bound mobile and payment
 * account, and three third-party bind states, all read from AccountStore each time refreshUserInfo
 * runs. onCreate runs setupToolbar, initViews and setupIconsAndListeners in that order, because
 * the last one uses the views found by initViews and also creates the Weibo SSO handler and the
 * static Tencent instance. Login results come back through onActivityResult and listener objects
 * that are handed this activity, and bindAccount posts encrypted credentials to the server. HTTP
 * requests carry the class-name tag so onDestroy can cancel them, and a receiver registered in
 * onCreate is unregistered there too.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.BitmapShapeTransform;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.ui.PopupItem;
import com.brilazo.yunkandian.ui.PopupMenu;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.util.ImageCacheHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;

public class MyInformationActivity extends SwipeBackActivity {
    /**
     * Used both as the log tag and as the HTTP request tag; it is the runtime simple class name,
     * so a subclass gets its own tag.
     */
    public String tag = getClass().getSimpleName();

    /**
     * Assigned in onCreate before any setup method runs; every helper below reads it and would
     * fail if called earlier.
     */
    Context context;
    private ImageView avatarView;
    TextView phoneText;
    /**
     * One listener shared by every row layout; it is built during field initialization, before
     * onCreate, and receives this activity.
     */
    View.OnClickListener clickListener = new MyInformationClickListener(this);
    private View avatarLayout, accountLayout;
    private RelativeLayout passwordLayout, nicknameLayout, emailLayout, wechatLayout, qqLayout;
    private TextView nicknameText, passwordText, wechatText, qqText, emailText;

    // 微信的api 要注意 不是  IWXAPI
    OpenAuthInfo wechatApi;

    // qq api
    public static Tencent tencent;
    /**
     * The same listener is given to tencent.login and to Tencent.onActivityResultData, so it sees
     * the login result whichever path delivers it.
     */
    IUiListener qqLoginListener = new QqLoginListener(this);

    // 微博登陆
    private Oauth2AccessToken accessToken;
    /**
     * Created in initWeibo; onActivityResult forwards every result whose request code is not the
     * QQ one to it, so it must exist before any result arrives.
     */
    SsoHandler ssoHandler;
    private AuthInfo authInfo;
    WeiboLoginListener weiboAuthListener;
    RequestListener weiboRequestListener = new WeiboUserInfoListener(this);
    private LoginStatusReceiver loginReceiver;

    AlertDialog dialog;
    PopupMenu menu;

    String pendingPath;

    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, MyInformationActivity.class);
        context.startActivity(starter);
    }

    private ImageView findImageView(int resId) {
        return (ImageView) findViewById(resId);
    }

    /**
     * Returns with a toast and sends nothing when there is no network. Each credential field is
     * DES-encrypted with the device IMEI as key, while the IMEI itself and the WeChat unionid are
     * added unencrypted.
     */
    final void bindAccount(final String accessToken, final String from, final String oauthId, final String userName, final
    String avatar, final String avatarHD, final String token, final String unionid) {

        if (!ServerApi.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.network_connect_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        String imei = CommonUtils.getImei(context);
        RequestParams userParams = new RequestParams();

        userParams.put("access_token", DesCipher.encrypt(imei, accessToken));
        userParams.put("from", DesCipher.encrypt(imei, from));
        userParams.put("username", DesCipher.encrypt(imei, userName));
        userParams.put("oauth_id", DesCipher.encrypt(imei, oauthId));
        userParams.put("avatar", DesCipher.encrypt(imei, avatar));
        userParams.put("avatarhd", DesCipher.encrypt(imei, avatarHD));
        userParams.put("device", DesCipher.encrypt(imei, "android"));

        //对微信特殊处理
        if (from.equals("weixin")) {
            userParams.put("unionid", unionid);
        }
        userParams.put("imei", imei);
        // The response handler receives from, accessToken and oauthId, and the tag lets onDestroy
        // drop the request if the screen closes first.
        HttpHelper.postWithTag(context, ServerApi.oauthSecondBindUrl, userParams, new ThirdPartyBindHandler(this, from,
                accessToken, oauthId), tag);
    }

    /**
     * 給登录之后 给到的qqToken  塞回到QQ SDK
     */
    public static void setTencentToken(JSONObject arg) {
        // A missing key throws, and the exception is swallowed so nothing changes; if tencent has
        // not been created yet, the resulting exception is swallowed as well. Token and open id
        // are pushed only when all three values are non-empty.
        try {
            String token = arg.getString("access_token");
            String expire = arg.getString("expires_in");
            String openid = arg.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expire) && !TextUtils.isEmpty(openid)) {
                tencent.setAccessToken(token, expire);
                tencent.setOpenId(openid);
            }
        } catch (Exception e) {
        }
    }

    private void setupToolbar() {
        // The custom view replaces the default title, and the back handler is bound to
        // toolbar_icon_layout through the activity's own lookup.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        View mActionBarView = View.inflate(context, R.layout.view_actionbar_base, null);
        mActionBarView.setBackgroundColor(Color.TRANSPARENT);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(mActionBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        TextView titleTv = ((TextView) mActionBarView.findViewById(R.id.toolbar_title));
        titleTv.setTextColor(Color.WHITE);
        titleTv.setText("个人信息");
        ImageView backBtn = ((ImageView) mActionBarView.findViewById(R.id.toolbar_icon));
        int size = CommonUtils.dpToPx(context, 24);
        ImageLoader.display(context, backBtn, R.mipmap.ic_back_w, Color.BLACK, Color.WHITE, size, size);
        findViewById(R.id.toolbar_icon_layout).setOnClickListener(new MyInformationBackListener(this));

        ImageView rightIcon = ((ImageView) mActionBarView.findViewById(R.id.toolbar_action_menu));
        LinearLayout iconLayout = (LinearLayout) mActionBarView.findViewById(R.id.toolbar_action_menu_layout);

        // setup more menu
        UserProfile info = AccountStore.loadUserInfo(context);
        // The more-menu is enabled and given a listener only for a verified mobile; otherwise it
        // is drawn in a lighter tint and has no click handler.
        iconLayout.setEnabled(info.mobileVerified);
        if (info.mobileVerified) {
            ImageLoader.display(context, rightIcon, R.mipmap.ic_menu, Color.BLACK, Color.WHITE, size, size);
            iconLayout.setOnClickListener(new MyInformationMenuListener(this));
        } else {
            ImageLoader.display(context, rightIcon, R.mipmap.ic_menu, Color.BLACK, Color.parseColor("#fbc2c2"), size, size);
        }
    }

    /**
     * 初始化各个view
     */
    private void initViews() {
        // Must run before setupIconsAndListeners and refreshUserInfo, which dereference these
        // fields.
        avatarView = (ImageView) findViewById(R.id.my_information_avatar);
        phoneText = (TextView) findViewById(R.id.my_information_account);
        avatarLayout = findViewById(R.id.my_information_avatar_layout);
        accountLayout = findViewById(R.id.my_information_account_layout);

        qqLayout = (RelativeLayout) findViewById(R.id.my_information_bind_qq_layout);

        passwordLayout = (RelativeLayout) findViewById(R.id.my_information_password_layout);
        emailLayout = (RelativeLayout) findViewById(R.id.my_information_email_layout);
        wechatLayout = (RelativeLayout) findViewById(R.id.my_information_bind_wechat_layout);
        nicknameLayout = (RelativeLayout) findViewById(R.id.my_information_bind_nickname_layout);

        nicknameText = (TextView) findViewById(R.id.my_information_bind_nickname);
        passwordText = (TextView) findViewById(R.id.my_information_bind_password);
        wechatText = (TextView) findViewById(R.id.my_information_bind_wechat);
        qqText = (TextView) findViewById(R.id.my_information_qq_nickname);
        emailText = (TextView) findViewById(R.id.my_information_email_status);
    }

    /**
     * 设置各个图标 并且 设置点击监听
     */
    private void setupIconsAndListeners() {

        int size = CommonUtils.dpToPx(context, 24);
        ImageLoader.display(context, findImageView(R.id.my_information_bind_phone_icon), R.mipmap.ic_phone, Color.BLACK, Color
                .parseColor("#4caf50"), size, size);

        ImageLoader.display(context, findImageView(R.id.my_information_bind_email_icon), R.mipmap.ic_blank, Color.BLACK, Color
                .parseColor("#51c332"), size, size);
        ImageLoader.display(context, findImageView(R.id.my_information_bind_wechat_icon), R.mipmap.ic_wx, Color.BLACK, Color
                .parseColor("#4fc3f7"), size, size);
        ImageLoader.display(context, findImageView(R.id.my_information_bind_qq_icon), R.mipmap.ic_qq, Color.BLACK, Color
                .parseColor("#e6162d"), size, size);
        ImageLoader.display(context, findImageView(R.id.my_information_bind_password_icon), R.mipmap.ic_home, Color.BLACK,
                Color.parseColor
                        ("#00a0e8"),
                size, size);

        // The five rows and the two rows bound in refreshUserInfo all use clickListener, so it has
        // to tell them apart by the clicked view.
        passwordLayout.setOnClickListener(clickListener);
        nicknameLayout.setOnClickListener(clickListener);

        emailLayout.setOnClickListener(clickListener);

        wechatLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);


        // The profile is shown first, and the Weibo and QQ login objects exist only after these
        // two calls.
        refreshUserInfo();

        initWeibo();

        createTencentInstance();
    }

    /**
     * 从用户状态里面拿到数据 更新用户界面
     */
    final void refreshUserInfo() {
        UserProfile user = AccountStore.loadUserInfo(context);
        // With no stored profile the screen closes and no view is touched.
        if (user == null) {
            finish();
            return;
        }

        int size = CommonUtils.dpToPx(context, 48);
        // The memory cache is skipped and the signature is built from avatarModifyTime, so a new
        // modify time yields a new cache key and forces the 48dp circular avatar to reload.
        Glide.with(context).load(user.avatar).error(R.mipmap.ic_avatar).placeholder(R.mipmap.ic_avatar).override(size, size).skipMemoryCache(true)
                .signature(new com.bumptech.glide.signature.MediaStoreSignature("image/jpeg", user.avatarModifyTime, 0))
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new BitmapShapeTransform(context, true)}).into(avatarView);
        // Attached on every refresh, so calling refreshUserInfo again simply re-sets the same
        // listener.
        avatarLayout.setOnClickListener(clickListener);
        accountLayout.setOnClickListener(clickListener);

        String phone = user.nickname;
        // A mobile-number nickname keeps its first three and last three digits, for example
        // 13812345678 becomes 138*****678; substring(8, 11) needs at least eleven characters.
        if (!TextUtils.isEmpty(phone) && CommonUtils.isMobileNumber(phone)) {
            StringBuilder sb = new StringBuilder();
            sb.append(phone.substring(0, 3));
            sb.append("*****");
            sb.append(phone.substring(8, 11));

            phone = sb.toString();
            phoneText.setText(phone);
        } else {
            phoneText.setText(phone);
        }

        // The empty prefix only turns the concatenation into a string; each text shows the bound
        // value or the unbound label.
        String account = "";
        emailText.setText(user.alipayBound ? account + user.alipay.account : "未绑定");

        nicknameText.setText(user.mobileVerified ? account + CommonUtils.formatMobile(user.mobile) : "未绑定");

        wechatText.setText(user.bindQq ? "已绑定" : "未绑定");
        qqText.setText(user.bindWeibo ? "已绑定" : "未绑定");
        passwordText.setText(user.bindWeixin ? "已绑定" : "未绑定");

        // Each selected state follows the same flag its text shows, so selected styling matches
        // the displayed bind state.
        passwordText.setSelected(user.bindWeixin);
        wechatText.setSelected(user.bindQq);
        qqText.setSelected(user.bindWeibo);
    }

    /**
     * 尝试申请一个qq字段实例
     */
    private void createTencentInstance() {
        // Stored in the static field so the static setTencentToken and loginTencent share this one
        // instance.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    /**
     * 腾讯qq登陆  增加loginListener
     */
    final void loginTencent() {
        Logger.info(tag, "tree " + "QQ登录");

        // When a valid session already exists nothing is started and the listener is not called.
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", qqLoginListener);
        }
    }

    /**
     * 初始化微博登陆
     */
    private void initWeibo() {
        // Comma-separated permission names requested from Weibo during authorization.
        String scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write," +
                "statuses_to_me_read,follow_app_official_microblog," + "invitation_write";
        authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.newsreader.example/", scope);
        weiboAuthListener = new WeiboLoginListener(this);
        // Reads any token kept from an earlier Weibo authorization.
        accessToken = AccessTokenKeeper.readAccessToken(context);
        ssoHandler = new SsoHandler(this, authInfo);
    }

    public void sendRefreshBroadcast() {
        // Lets any receiver registered for the login refresh action reload its user data.
        sendBroadcast(new Intent(AccountStore.loginRefreshAction));
    }

    /**
     * 更换绑定关系dialog
     */
    protected void showBindingDialog() {
        // The dialog is kept in a field so onDestroy can dismiss it; a second call replaces the
        // reference and leaves the earlier dialog showing.
        View dialogView = View.inflate(context, R.layout.view_progress_dialog, null);
        ((TextView) dialogView.findViewById(R.id.progress_text)).setText("正在绑定");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        this.dialog = builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(tag, "tree this is requesCOde:" + requestCode + " resultCode:" + resultCode);
        // Tencent登录后的回调
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }

        // 微博登陆
        else {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Runs after the SDK routing above, and only for successful results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://头像更改

                    if (data != null) {
                        String path = data.getStringExtra("img_path");
                        String url = data.getStringExtra("_url");
                        //先更新本地图片
                        ImageCacheHelper.removeCacheItem(context, url);

                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                // The picked file is loaded with no memory or disk caching so the
                                // new image appears at once, and then other screens are told the
                                // avatar changed.
                                Glide.with(context).load(file).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new BitmapShapeTransform(context, true)}).into
                                        (avatarView);
                                sendBroadcast(new Intent(BroadcastActions.ACTION_CHANGE_USER_HEAD_IMG));
                            }
                        }
                    }

                    break;
                case 3://更改绑定关系返回
                    // A changed binding is already saved in the store, so rereading it updates the
                    // labels.
                    refreshUserInfo();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        context = this;
        setupToolbar();
        initViews();
        setupIconsAndListeners();

        // On API 33 and later the receiver is registered as not exported, so only this app's
        // broadcasts reach it; onDestroy unregisters it.
        loginReceiver = new LoginStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_CHANGE_USER_NAME);
        filter.addAction("com.brilazo.yunkandian.action_weichat_login");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
        // Cancels pending tagged requests so their handlers do not touch a destroyed activity.
        HttpHelper.cancelRequests(tag);
        // A dialog still showing at destroy time is dismissed here so its window does not outlive
        // the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking, paired with the onResume call below.
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    public void showMenu(View v) {
        // Any menu already open is dismissed before a new one is built, so at most one is on
        // screen; it holds a single item for changing the login password.
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }

        menu = new PopupMenu(context);
        PopupItem item = new PopupItem("修改登录密码");
        item.setTextSize(16);
        item.setClickListener(new MyInformationPasswordClickListener(this));

        menu.setUseDrawableBackground(true);
        menu.addItem(item);
        menu.show(v);
    }
}
