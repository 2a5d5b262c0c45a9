/*
 * Login screen offering phone-and-password login plus QQ, Weibo and WeChat authorisation. onCreate
 * registers a broadcast receiver. onCreateView binds the views, tints the icons, wires the clicks
 * and creates the QQ and Weibo clients. Each click then either posts a form to the server or hands
 * off to a third-party SDK. Results come back through onActivityResult, the QQ and Weibo listener
 * objects or the registered receiver, and a third-party identity reaches the server through
 * loginThirdParty. onDestroy releases the request tags, the loading dialog, the QQ session and the
 * receiver.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.MotifyPasswdActivity;
import com.brilazo.yunkandian.activity.RegistActivity;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.util.PrefsHelper;
import com.brilazo.yunkandian.view.MyEditTextView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Action string added to the receiver's filter in onCreate next to the WeChat login action; it
     * is public and static so other classes can broadcast with it.
     */
    public static String phoneAction = "com.brilazo.yunkandian.set.phone";

    //tag
    String logTag = getClass().getSimpleName();

    // 顶部图标
    private ImageView qqIcon;
    private ImageView weiboIcon;


    // 用户名、密码、登陆、注册
    private MyEditTextView phoneInput;
    private MyEditTextView passwordInput;
    private TextView loginButton;
    private TextView registerButton;
    private TextView forgotPasswordText;

    String phoneNumber;

    LoginPair thirdPartyListener;

    /**
     * Captured once in onCreate from getContext() and used for every toast, request, preference
     * read and broadcast that follows.
     */
    Context context;
    /**
     * 微信登陆广播
     */
    private LoginActionReceiver wechatBroadcastReceiver;

    /**
     * Kept in a field only so that onDestroy can dismiss it if it is still showing.
     */
    AlertDialog loadingDialog;

    /**
     * QQ登录管理器
     */
    public static Tencent tencent;

    /**
     * 新浪微博登陆回调
     */
    private WeiboLoginAuthListener weiboAuthListener;

    /**
     * 新浪微博认证信息
     */
    private AuthInfo authInfo;

    /**
     * Read from the Weibo SDK's token store in initWeibo; nothing else in this class assigns it.
     */
    private Oauth2AccessToken accessToken;


    /**
     * 新浪微博sso登陆handler
     */
    private SsoHandler ssoHandler;


    /**
     * Built at field initialisation with this fragment passed in, so it exists before any view or
     * context does.
     */
    RequestListener weiboRequestListener = new WeiboLoginListener(this);

    // 微信、微博、QQ 登陆徽标
    private ImageView wechatIcon, weiboLoginIcon, qqLoginIcon;

    /**
     * 微信、QQ、微博登陆layout
     */
    private RelativeLayout wechatLayout, qqLayout, weiboLayout;


    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    private void bindViews(View view) {
        qqIcon = (ImageView) view.findViewById(R.id.tencent_qq_icon);
        weiboIcon = (ImageView) view.findViewById(R.id.sina_weibo_icon);
        passwordInput = (MyEditTextView) view.findViewById(R.id.password_input);
        phoneInput = (MyEditTextView) view.findViewById(R.id.phone_input);
        loginButton = (TextView) view.findViewById(R.id.login_button);
        registerButton = (TextView) view.findViewById(R.id.register_button);
        forgotPasswordText = (TextView) view.findViewById(R.id.login_forgot_password);
        wechatIcon = (ImageView) view.findViewById(R.id.wechat_icon);
        wechatLayout = (RelativeLayout) view.findViewById(R.id.layout_wechat_with_text);
        qqLoginIcon = (ImageView) view.findViewById(R.id.icon_qq);
        weiboLoginIcon = (ImageView) view.findViewById(R.id.icon_sina_weibo);
        qqLayout = (RelativeLayout) view.findViewById(R.id.layout_qq_with_text);
        weiboLayout = (RelativeLayout) view.findViewById(R.id.layout_sina_weibo_with_text);
    }

    /**
     * setPackage limits delivery to receivers inside this app's own package; the profile travels
     * under the "_info" extra.
     */
    void sendLoginBroadcast(UserProfile info2) {
        Intent intent = new Intent(AccountStore.LOGINSUCCESS);
        intent.setPackage(context.getPackageName());
        intent.putExtra("_info", info2);
        context.sendBroadcast(intent);
    }


    final void loginThirdParty(String token, String from, String openId, String nickName,
                               String icon, String iconHd, String imei, String unionId) {
        // Checks the network first; with no connection the user gets a toast and nothing is sent.
        if (ServerApi.isNetworkAvailable(context)) {
            // The device id serves two roles: it is passed as the first argument to every
            // DesCipher.encrypt call, and it is sent unencrypted as "imei".
            String movedate = CommonUtils.getDeviceId(context);
            RequestParams params = new RequestParams();
            Logger.debug(logTag, "tree nickName:" + nickName);
            params.put("access_token", DesCipher.encrypt(movedate, token));
            params.put("from", DesCipher.encrypt(movedate, from));
            // Only the nickname is trimmed, and it is trimmed before encryption.
            params.put("username", DesCipher.encrypt(movedate, nickName.trim()));
            params.put("oauth_id", DesCipher.encrypt(movedate, openId));
            params.put("avatar", DesCipher.encrypt(movedate, icon));
            params.put("avatarhd", DesCipher.encrypt(movedate, iconHd));
            params.put("device", DesCipher.encrypt(movedate, "android"));
            // unionid is sent only when from is exactly "weixin"; QQ and Weibo logins omit the
            // field.
            if (from.equals("weixin")){
                params.put("unionid", DesCipher.encrypt(movedate, unionId));
            }
            params.put("imei", movedate);
            // The tag is logTag + "1", kept apart from the password-login tag so onDestroy can
            // cancel each kind of request separately.
            HttpHelper.postWithTag(context, ServerApi.oauthBindUrl, params,
                    new OauthSaveHandler(this, from, token, openId), logTag + "1");
        } else {
            Toast.makeText(context, getString(R.string.activity_erro_network), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * QQ 登陆回调
     */
    IUiListener qqListener = new QqLoginCallback(this);

    /**
     * qq 登陆结果，保存 token 与 openid
     */
    public static void handleQqLoginResult(JSONObject object) {
        // Uses the static tencent client, so initQq must have run first; a missing key makes
        // getString throw, the empty catch swallows it, and the client is left unchanged.
        try {
            String token = object.getString("access_token");
            String expires = object.getString("expires_in");
            String openId = object.getString("openid");
            // Token and openid are stored only if all three values are non-empty; otherwise the
            // client keeps its previous session.
            if (!TextUtils.isEmpty(token)
                    && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    private void initUi() {
        // 徽标
        int size = CommonUtils.dip2px(context, 24.0F);
        ImageLoader.setTintedImage(context, qqIcon, R.drawable.tencent_qq, 0xFF000000, Color.parseColor("#adadad"), size, size);
        ImageLoader.setTintedImage(context, weiboIcon, R.drawable.sina_weibo, 0xFF000000, Color.parseColor("#adadad"), size, size);
        size = CommonUtils.dip2px(context, 36.0F);
        ImageLoader.setTintedImage(context, wechatIcon, R.drawable.wechat_login_icon, -1, -1, size, size);
        ImageLoader.setTintedImage(context, weiboLoginIcon, R.drawable.icon_sina_weibo, -1, -1, size, size);
        ImageLoader.setTintedImage(context, qqLoginIcon, R.drawable.icon_qq, -1, -1, size, size);
        ImageLoader.setTintedImage(context, wechatIcon, R.drawable.wechat_login_icon, -1, -1, size, size);

        // This fragment handles every click, and onClick picks the action by view id.
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);


        forgotPasswordText.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);

        // The saved phone number is restored here, after bindViews has set phoneInput.
        restoreSavedPhone();
        initQq();
        // Must run while the fragment is attached, because initWeibo builds the SsoHandler from
        // getActivity(); a call from onCreateView meets that.
        initWeibo();
    }

    /**
     * Replaces the static QQ client each time the view is created; handleQqLoginResult, loginQq
     * and onDestroy all go through this one shared field.
     */
    private void initQq() {
        // app_id
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                context);
    }


    /**
     * Starts QQ login only when the client has no valid session. The result comes back through
     * onActivityResult with the QQ request code and is passed to qqListener.
     */
    private void loginQq() {
        Logger.debug(logTag, "tree QQ登录");
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", qqListener);
        }
    }

    private void initWeibo() {
        // AuthInfo carries the app key, the redirect URL and a comma-separated list of permission
        // scopes; ssoHandler.authorize later uses it, and onActivityResult hands it every result
        // that is not QQ's.
        authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example/",
                    "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");
        weiboAuthListener = new WeiboLoginAuthListener(this);
        accessToken = AccessTokenKeeper.readAccessToken(context);
        ssoHandler = new SsoHandler(getActivity(), authInfo);
    }

    /**
     * Runs the checks in order (empty phone, phone format, empty password, network); the first one
     * that fails shows a toast and nothing is sent.
     */
    private void loginWithPassword() {
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (! CommonUtils.isPhoneNumber(phone)) {
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!ServerApi.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.activity_erro_network, Toast.LENGTH_SHORT).show();
        } else {
            // Both inputs lose the soft keyboard before the request goes out.
            CommonUtils.hideSoftInput(context, passwordInput);
            CommonUtils.hideSoftInput(context, phoneInput);

            RequestParams params = new RequestParams();
            String movedate = CommonUtils.getDeviceId(context);
            // trim() is applied to the encrypted output, not to what the user typed, so a phone or
            // password with spaces is sent with them.
            params.put("username", DesCipher.encrypt(movedate, phone).trim());
            params.put("password", DesCipher.encrypt(movedate, password).trim());
            params.put("imei", movedate);
            // Tagged with plain logTag; LoginRequestHandler receives this fragment to handle the
            // reply.
            HttpHelper.postWithTag(context, ServerApi.loginUrl, params, new LoginRequestHandler(this), this.logTag);
        }
    }

    /**
     * Does nothing when no number is saved or the view is not bound yet; otherwise it fills the
     * field and puts the cursor after the last digit.
     */
    public void restoreSavedPhone() {
        String number = PrefsHelper.getPhone(context);
        if (!TextUtils.isEmpty(number) && phoneInput != null) {
            phoneInput.setText(number);
            phoneInput.setSelection(number.length());
        }
    }

    /**
     * Inflates the loading layout, sets its text to the logging-in string and shows it at once;
     * the dialog is kept in loadingDialog.
     */
    protected void showLoginDialog() {
        // 建立加载框
        View loadingView = View.inflate(context,R.layout.erro_loading,null);
        TextView loadingText = (TextView) loadingView.findViewById(R.id.main_login_loading_text);
        loadingText.setText(R.string.login_logging);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(loadingView);
        loadingDialog = builder.show();
    }

    // life
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forgot_password:
                MotifyPasswdActivity.startFind(context);
                break;
            case R.id.login_button:
                loginWithPassword();
                break;
            // WeChat login checks the network, then whether the WeChat client is installed, before
            // sending an auth request with the snsapi_userinfo scope; the reply is expected
            // through the receiver's WeChat login action.
            case R.id.layout_wechat_with_text:
                if (!ServerApi.isNetworkAvailable(context)) {
                    Toast.makeText(context, getString(R.string.activity_erro_network), Toast.LENGTH_SHORT).show();
                } else if (!MyApplication.getInstance().getWxApi().isWXAppInstalled()) {
                    Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    MyApplication.getInstance().getWxApi().sendReq(req);
                }
                break;
            case R.id.layout_qq_with_text:
                if (!ServerApi.isNetworkAvailable(context)) {
                    Toast.makeText(context, R.string.activity_erro_network, Toast.LENGTH_SHORT).show();
                } else {
                    loginQq();
                }
                break;
            case R.id.layout_sina_weibo_with_text:
                if (!ServerApi.isNetworkAvailable(context)) {
                    Toast.makeText(context, getString(R.string.activity_erro_network), Toast.LENGTH_SHORT).show();
                } else {
                    // Weibo SSO reports to weiboAuthListener once the result reaches ssoHandler
                    // through onActivityResult.
                    ssoHandler.authorize(weiboAuthListener);
                }
                break;
            case R.id.register_button:
                Intent intent = new Intent();
                intent.setClass(context, RegistActivity.class);
                // Started from the activity with request code 33, so the result goes to the host
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 33);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context
        context=getContext();
        // The receiver is registered with the application-level context in onCreate and must be
        // unregistered in onDestroy, or it stays registered after the fragment is gone.
        wechatBroadcastReceiver = new LoginActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brilazo.yunkandian.action_weichat_login");
        filter.addAction(phoneAction);
        // From API level 33 a receiver flag is required; RECEIVER_NOT_EXPORTED accepts only
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(wechatBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(wechatBroadcastReceiver, filter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.main_login_fragment, container, false);
        // bindViews must come before initUi, because initUi dereferences every bound view.
        bindViews(ret);
        initUi();
        return ret;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(logTag, "tree requestCOde:" + requestCode + " resultCode:" + resultCode);
        // 11101: QQ 登录请求码
        if (requestCode == 11101) {
            // Lets the QQ SDK parse the returned intent and call qqListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);

        }
        else {
            // SSO 授权回调
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tencent != null) {
            // Logs out of the static QQ client, which also ends a session that another
            // LoginFragment instance created.
            tencent.logout(context);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        // Cancels requests from both the password login and the third-party binding, which use
        // separate tags.
        HttpHelper.cancelRequests(logTag);
        HttpHelper.cancelRequests(logTag + "1");

        // 取消注册微信广播
        context.unregisterReceiver(wechatBroadcastReceiver);
    }


}
