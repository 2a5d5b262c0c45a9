/*
 * Shows the account management screen for the signed-in user. onCreate loads the stored
 * UserProfile and finishes at once when there is none; otherwise it builds the toolbar, binds the
 * rows and registers a receiver for the WeChat login action. refreshBindState rereads AccountStore
 * to show the WeChat link, the masked phone and the Alipay details, and runs again when a child
 * screen returns requestCode 1 with RESULT_OK. bindThirdParty encrypts third-party credentials
 * with the device id and posts them to the second-bind endpoint. The popup menu from showMenu is
 * reachable only when the phone is verified.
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
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

public class AcountMangerAcitvity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate before any other setup step reads it.
     */
    Context context;
    TextView linkStatus;
    private TextView amountText;
    private RelativeLayout accountLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout thirdPartyLayout;

    private TextView phoneValue;
    private TextView phoneLabel;
    private UserProfile userInfo;
    /**
     * Stays null until onCreate registers it, and onDestroy relies on that to skip unregistering
     * after an early finish.
     */
    private AccountBroadcastReceiver loginReceiver;
    boolean bindMode = false;
    AlertDialog bindDialog;
    /**
     * The class's simple name, used as the log tag in onActivityResult.
     */
    public String tag = this.getClass().getSimpleName();
    private TextView extraText;

    View.OnClickListener clickListener = new AccountClickListener(this);

    /**
     * Opens a focusable popup menu at the top right of the window, placed from parentView's
     * on-screen y. On API 21 and above it is raised by popup_elevation and sits 8 dp from the
     * right edge and 16 dp below the parent's top. Older versions get a background drawable
     * instead of elevation, sit flush right and are placed 8 dp below.
     */
    final void showMenu(View parentView) {
        View menuView = View.inflate(context, R.layout.layout_list_popup, null);
        int width = context.getResources().getDimensionPixelOffset(R.dimen.popup_menu_width);
        final PopupWindow popupWindow = new PopupWindow(menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popup_anim);
        popupWindow.setOutsideTouchable(true);
        // getLocationOnScreen writes x to index 0 and y to index 1; only y feeds the vertical
        // offset.
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        if (Build.VERSION.SDK_INT >= 21) {
            int elevation = context.getResources().getDimensionPixelOffset(R.dimen.popup_elevation);
            popupWindow.setElevation(elevation);
            popupWindow.showAtLocation(parentView, Gravity.RIGHT | Gravity.TOP, CommonUtils.dpToPx(context, 8),
                    location[1] + CommonUtils.dpToPx(context, 16));
        } else {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult));
            popupWindow.showAtLocation(parentView, Gravity.RIGHT | Gravity.TOP, 0,
                    location[1] + CommonUtils.dpToPx(context, 8));
        }
        // Clicks on the menu view go to AccountPopupClickListener, which is also handed the popup
        // window.
        menuView.setOnClickListener(new AccountPopupClickListener(this, popupWindow));
    }

    /**
     * Without a network connection only a toast is shown and nothing is sent. Each value, plus the
     * fixed platform string "android", is DES-encrypted before it goes into the form. The response
     * handler receives from, accessToken and oauthId unencrypted.
     */
    final void bindThirdParty(String accessToken, String from, String oauthId, String nickName, String avatar
            , String avatarhd, String expire) {
        if (!ServerApi.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.noNetworkTips), Toast.LENGTH_SHORT).show();
            return;
        }
        // the device id is both the encryption key and the plain "imei" parameter
        String k = CommonUtils.getDeviceId(context);
        String accessTokenEnc = DesCipher.encrypt(k, accessToken);
        String fromEnc = DesCipher.encrypt(k, from);
        String nickNameEnc = DesCipher.encrypt(k, nickName);
        String oauthIdEnc = DesCipher.encrypt(k, oauthId);
        String avatarEnc = DesCipher.encrypt(k, avatar);
        String avatarHDEnc = DesCipher.encrypt(k, avatarhd);
        String device = DesCipher.encrypt(k, "android");
        // These form field names are what the bind endpoint reads; nickName travels as "username".
        RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", accessTokenEnc);
        requestParams.put("from", fromEnc);
        requestParams.put("username", nickNameEnc);
        requestParams.put("oauth_id", oauthIdEnc);
        requestParams.put("avatar", avatarEnc);
        requestParams.put("avatarhd", avatarHDEnc);
        requestParams.put("device", device);
        requestParams.put("imei", k);
        HttpHelper.post(context, ServerApi.oauthSecondBindUrl, requestParams, new ThirdPartyBindResponseHandler(this, from, accessToken, oauthId));
    }


    /**
     * Reads the userInfo field, so onCreate must load a non-null profile before calling it.
     */
    private void setupActionBar() {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);

        View view = View.inflate(context, R.layout.layout_base_actionbar_2, null);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = (TextView) view.findViewById(R.id.base_actionbar_title);
        title.setText("账户管理");
        ImageView backIcon = (ImageView) view.findViewById(R.id.icon_back);
        int paddingTopBottom = CommonUtils.dpToPx(context, 24);
        ImageLoader.display(context, backIcon, R.drawable.icon_back_n, Color.BLACK, Color.parseColor("#737373"), paddingTopBottom, paddingTopBottom);

        findViewById(R.id.action_back).setOnClickListener(new AccountManagerBackListener(this));
        ImageView imageView = (ImageView) view.findViewById(R.id.icon_more);
        LinearLayout viewById = (LinearLayout) view.findViewById(R.id.action_more);
        // With a verified phone, the more-menu is enabled, tinted in the darker grey and given a
        // click listener. Otherwise it is disabled and drawn in the lighter grey with no listener.
        boolean hasThirdParty = userInfo.mobileVerified;
        viewById.setEnabled(hasThirdParty);
        if (hasThirdParty) {
            ImageLoader.display(context, imageView, R.drawable.icon_menu_n, Color.BLACK, Color.parseColor("#737373"), paddingTopBottom, paddingTopBottom);
            viewById.setOnClickListener(new AccountManagerClickListener(this));
        } else {
            ImageLoader.display(context, imageView, R.drawable.icon_menu_n, Color.BLACK, Color.parseColor("#b9b9b9"), paddingTopBottom, paddingTopBottom);
        }
    }

    private void initViews() {
        accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        thirdPartyLayout = (RelativeLayout) findViewById(R.id.third_party_layout);
        phoneValue = (TextView) findViewById(R.id.phone_value);
        linkStatus = (TextView) findViewById(R.id.link_status);
        amountText = (TextView) findViewById(R.id.amount_text);
        phoneLabel = (TextView) findViewById(R.id.phone_label);
        extraText = (TextView) findViewById(R.id.extra_text);
    }

    /**
     * phoneLayout gets a listener but is hidden straight away; the row texts are then filled at
     * once.
     */
    private void setListeners() {
        thirdPartyLayout.setOnClickListener(clickListener);
        accountLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        phoneLayout.setVisibility(View.GONE);
        refreshBindState();
    }

    /**
     * Reloads the profile from AccountStore instead of using the userInfo field, so a binding
     * saved by another screen shows on refresh. When nothing is stored, the views keep their
     * current text.
     */
    private void refreshBindState() {
        UserProfile userInfo = AccountStore.loadUserInfo(context);
        if (userInfo != null) {
            if (userInfo.bindWeixin) {
                linkStatus.setText("已关联");
                linkStatus.setSelected(true);
            } else {
                linkStatus.setText("未关联");
                linkStatus.setSelected(false);
            }
            boolean isMobilePhoneBinded = userInfo.mobileVerified;
            if (isMobilePhoneBinded) {
                phoneValue.setSelected(true);
                phoneLabel.setText("手机号码");
                String phoneValueTips = "已绑定";
                phoneValue.setText(phoneValueTips);
                // hide the middle digits of the phone number
                String mobile = userInfo.mobile;
                // Keeps the first three characters and those at indexes 8 to 10, so 13812345678
                // becomes 138*****678. The number must have at least 11 characters for substring
                // to succeed.
                String text = mobile.substring(0, 3) + "*****" + mobile.substring(8, 11);
                phoneValue.setText(text);
            } else {
                phoneLabel.setText("手机号码");
                phoneValue.setSelected(false);
                phoneValue.setText("未绑定");
            }

            boolean isAlipayBinded = userInfo.alipayBound;
            if (isAlipayBinded) {
                amountText.setSelected(true);
                // String concatenation turns the value into text whatever its type, and a null
                // value shows as "null".
                amountText.setText("" + userInfo.alipay.account);
                extraText.setVisibility(View.VISIBLE);
                extraText.setText("" + userInfo.alipay.payeeName);
            } else {
                extraText.setVisibility(View.GONE);
                amountText.setSelected(false);
                amountText.setText("未绑定");
            }
        }
    }

    /**
     * Shows a progress dialog with the binding message and keeps a reference in bindDialog.
     */
    protected void showBindingDialog() {
        View view = View.inflate(context, R.layout.layout_processing_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.loading_wrapper);
        textView.setText("正在绑定");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        bindDialog = builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(tag, "tree this is resultCode:" + resultCode + " requestCode:" + requestCode);
        // Only RESULT_OK results are handled: requestCode 1 refreshes the bind rows and
        // requestCode 2 closes this screen as well.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                refreshBindState();
            } else if (requestCode == 2) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        context = this;
        userInfo = AccountStore.loadUserInfo(context);
        // Without a stored profile the screen closes before any views are bound or the receiver is
        // registered.
        if (userInfo == null) {
            finish();
            return;
        }
        setupActionBar();
        bindMode = getIntent().getBooleanExtra("_isBind", false);
        initViews();
        setListeners();
        loginReceiver = new AccountBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brilazo.yunkandian.action_weichat_login");
        // From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish in onCreate, where nothing was registered and
        // unregisterReceiver would throw IllegalArgumentException.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics session counts time spent on this page.
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }
}
