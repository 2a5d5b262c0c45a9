/*
 * Registers a new account with a phone number and password, or, when started with type 2, binds a
 * phone number to the current account. validateInput checks the phone and password, and
 * requestVerify with regist false asks the server to send an SMS code. On success startCountdown
 * turns the same screen into a code form, reusing the phone field for the code. requestVerify with
 * regist true then sends the code with the password, and handleResponse either saves the returned
 * user or, when binding, marks the phone verified; both paths finish with RESULT_OK. requestCode
 * instead posts code and password to the mobile-change URL. One AlertDialog field is shared by the
 * loading view and every message dialog.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.MyEditTextView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends AppCompatActivity {
    private Toolbar toolbar;
    MyEditTextView phoneInput;
    private MyEditTextView passwordInput;
    private TextView submitView;
    AlertDialog dialog;
    Context context;
    private TextView tipView;
    private RelativeLayout codeLayout;
    TextView codeButton;
    /**
     * Read in validateInput and kept, because the input is later cleared and reused for the SMS
     * code; every request after that encrypts this stored value.
     */
    String phone;
    private String password;
    private ImageView backIcon;
    private ImageView clearIcon;
    /**
     * Set to true once the SMS has been sent and the code form is showing.
     */
    boolean countingDown = false;
    /**
     * 1 means registration and 2 means binding; read from the "_type" extra in onCreate.
     */
    int type = 1;
    public String tag = getClass().getSimpleName();
    private final int initialType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        context = this;
        if (getIntent() != null) {
            // Falls back to initialType, 1, when the extra is absent, so a plain launch registers.
            type = getIntent().getIntExtra("_type", initialType);
        }
        bindViews();
        initToolbar();
        initView();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        phoneInput = (MyEditTextView) findViewById(R.id.phone_input);
        passwordInput = (MyEditTextView) findViewById(R.id.password_input);
        submitView = (TextView) findViewById(R.id.submit_regist);
        tipView = (TextView) findViewById(R.id.tip_text);
        codeLayout = (RelativeLayout) findViewById(R.id.code_layout);
        codeButton = (TextView) findViewById(R.id.verify_button);
        clearIcon = (ImageView) findViewById(R.id.regist_icon);
        backIcon = (ImageView) findViewById(R.id.regist_close_icon);

    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        // Launches in binding mode with request code 1; after a successful bind, handleResponse
        // sets RESULT_OK before finishing.
        intent.putExtra("_type", 2);
        intent.setClass(activity, RegistActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    final void showAlert(String title, String msg, boolean singleBtn, String
            positive, String negative) {
        // Only one dialog is kept, so any open loading or message dialog is dismissed before the
        // new one is shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        int titleColor = Color.parseColor("#212121");
        int msgColor = Color.parseColor("#757575");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(CommonUtils.styledText(title, titleColor));
        builder.setMessage(CommonUtils.styledText(msg, msgColor));
        builder.setPositiveButton(positive,
                new RegistSuccessDialogListener(this, positive));
        // With singleBtn the negative text is ignored, which is why single-button callers pass an
        // empty string.
        if (!singleBtn) {
            builder.setNegativeButton(negative, new RegistEmptyDialogListener
                    (this));
        }
        dialog = builder.show();
    }

    final void requestVerify(String code, boolean regist) {
        // Without a network the user gets a toast, and no request or loading dialog is started.
        if (!ServerApi.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.network_unavailable),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String url;
        RequestParams params = new RequestParams();
        String imei = CommonUtils.getImei(context);
        // The SMS request needs only the phone; the registration also sends the password and the
        // entered code.
        if (regist) {
            url = ServerApi.regFlowUrl;
            // Every value is encrypted with DesCipher keyed by the device IMEI, and the IMEI
            // itself is also sent unencrypted as its own field.
            params.put("password", DesCipher.encrypt(imei, password));
            params.put("code", DesCipher.encrypt(imei, code));
        } else {
            url = ServerApi.smsUrl;
        }
        params.put("mobile", DesCipher.encrypt(imei, phone));
        params.put("device", DesCipher.encrypt(imei, "android"));
        // Binding requests are tagged "bind"; any other type, including 1, is sent as "reg".
        if (type == 2) {
            params.put("channel", DesCipher.encrypt(imei, "bind"));
        } else {
            params.put("channel", DesCipher.encrypt(imei, "reg"));
        }
        params.put("imei", imei);
        // The loading text differs between verification and the SMS request; showLoading replaces
        // any dialog still open.
        if (regist) {
            showLoading("正在验证");
        } else {
            showLoading("正在注册");
        }
        Logger.debug(tag, "tree this is url:" + url);

        // Tagged with tag so that onDestroy can cancel it; the handler is built with this activity
        // and the regist flag.
        HttpHelper.post(context, url, params, new RegistResponseHandler(
                this, regist), tag);
    }

    private void initView() {
        backIcon.setVisibility(View.VISIBLE);
        int ICON_SIZE = CommonUtils.dpToPx(context, 24.0F);
        ImageLoader.displayImage(context, backIcon,
                R.drawable.regist_back, Color.BLACK,
                Color.parseColor("#adadad"), ICON_SIZE, ICON_SIZE);
        ImageLoader.displayImage(context, clearIcon,
                R.drawable.regist_clear, Color.BLACK,
                Color.parseColor("#adadad"), ICON_SIZE, ICON_SIZE);
        // The tip text and code row stay hidden until the SMS has been sent.
        tipView.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        submitView.setOnClickListener(new RegistSubmitClickListener(this));
        setCodeListener();
        if (type == 2) {
            setBindTitle();
        } else {
            submitView.setText("注册");
        }
    }

    final void handleResponse(String result, boolean regist) {
        try {
            JSONObject responseJSONObject = new JSONObject(result);
            boolean status = responseJSONObject.getBoolean("status");
            int code = responseJSONObject.getInt("code");
            String msg = responseJSONObject.getString("msg");
            // 30103 is checked before status, so it gets the two-button dialog whatever status
            // says; other failures get a single reenter button.
            if (code == 30103) {
                String dialogTitle = getString(R.string.sep_title);
                String dialogMessage = msg;
                String btnMsg = getString(R.string.dialog_email_login);
                String cancel = "取消";
                showAlert(dialogTitle, dialogMessage, false, btnMsg, cancel);
            } else if (status) {
                // A successful SMS request (regist false) only starts the countdown; only a
                // verification with the code completes registration or binding.
                if (regist) {
                    if (type == 2) {
                        setResult(RESULT_OK);
                        // The phone saved is the one typed before the input was reused for the
                        // code.
                        AccountStore.markMobileVerified(context, this.phone);
                        finish();
                    } else {
                        JSONObject dataJSONObject =
                                responseJSONObject.getJSONObject("data");
                        // UserProfile.parseFromJson receives the whole response object.
                        UserProfile userInfo =
                                UserProfile.parseFromJson(responseJSONObject);
                        Logger.debug(tag, "tree this is 注册成功:" + userInfo.uid);
                        AccountStore.saveUserInfo(context, userInfo);
                        handleRegisterSuccess(userInfo);
                    }
                } else {
                    startCountdown();
                }
            } else {
                String dialogTitle = getString(R.string.sep_title);
                String dialogMessage = msg;
                String btnMsg = getString(R.string.dialog_reenter);
                String cancel = "";
                showAlert(dialogTitle, dialogMessage, true, btnMsg, cancel);
            }
        } catch (JSONException jsonExcep) {
            jsonExcep.printStackTrace();
            Log.e(tag, "tree this is jsonExcep:" + jsonExcep.toString());
        }
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        View actionBar = View.inflate(context, R.layout.actionbar_up, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(actionBar,
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = (TextView) actionBar
                .findViewById(R.id.tv_manage_confirm);
        // Only type 1 gets the registration title; any other value shows the binding title.
        String titleString = type == 1 ? "用户注册" : "绑定手机号码";
        title.setText(titleString);
        ImageView rightIcon = (ImageView) actionBar.findViewById(R
                .id.action_ok);
        int RICON_SIZE = CommonUtils.dpToPx(context, 24.0F);
        ImageLoader.displayImage(context, rightIcon,
                R.drawable.ic_back, Color.BLACK, Color.WHITE,
                RICON_SIZE, RICON_SIZE);
        findViewById(R.id.action_ok_container)
                .setOnClickListener(new RegistCloseClickListener
                        (this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending countdown tick so RegistCountdownHandler gets nothing after destruction.
        // Both request tags are cancelled: tag for requestVerify and tag plus "1" for requestCode.
        handler.removeMessages(1);
        HttpHelper.cancelRequests(tag);
        HttpHelper.cancelRequests(tag + "1");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setBindTitle() {
        submitView.setText("绑定");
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

    final void validateInput() {
        // Both values are trimmed, so surrounding spaces neither count toward the 6-character
        // minimum nor get sent.
        phone = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // The checks run in order and stop at the first failure, each with its own message: empty
        // phone, bad phone format, empty password, fewer than 6 characters, then a weak password.
        // For example, a valid phone with a 5-character password shows the length message.
        if (TextUtils.isEmpty(phone)) {
            String title = getString(R.string.sep_phone);
            String msg = getString(R.string.sep_msg1);
            showAlert(title, msg, true, getString(R.string
                    .dialog_reenter), "");
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            String title = getString(R.string.sep_phone);
            String msg = getString(R.string.sep_msg2);
            showAlert(title, msg, true, getString(R.string
                    .dialog_reenter), "");
        } else if (TextUtils.isEmpty(password)) {
            String title = getString(R.string.sep_phone);
            String msg = getString(R.string.sep_msg4);
            showAlert(title, msg, true, getString(R.string
                    .dialog_reenter), "");
        } else if (password.length() < 6) {
            String title = getString(R.string.sep_phone);
            String msg = getString(R.string.sep_msg5);
            showAlert(title, msg, true, getString(R.string
                    .dialog_reenter), "");
        } else if (CommonUtils.isWeakPassword(password)) {
            String title = getString(R.string.sep_phone);
            String msg = getString(R.string.sep_msg6);
            showAlert(title, msg, true, getString(R.string
                    .dialog_reenter), "");
        } else {
            // Every check passed, so the SMS code is requested; the empty code is not sent because
            // regist is false.
            requestVerify("", false);
        }
    }

    private void startCountdown() {
        // Switches the form to code entry: the phone input is cleared and re-hinted for the code,
        // the tip names the phone the code went to, and the send-code button is disabled and
        // greyed.
        findViewById(R.id.email_layout).setVisibility(View.GONE);
        codeLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        String tip = String.format(getString(R.string.regist_tip), this.phone);
        tipView.setText(tip);
        // The label starts at 60 seconds and message 1 is posted one second later; the countdown
        // field starts at the same 60.
        String time = String.format(getString(R.string.verify_tip), 60);
        codeButton.setText(time);
        handler.sendEmptyMessageDelayed(1, 1000);
        codeButton.setEnabled(false);
        phoneInput.setText("");
        codeButton.setTextColor(Color.parseColor("#bebebe"));
        submitView.setText(R.string.confirm_regist);
        countingDown = true;
        backIcon.setVisibility(View.GONE);
        phoneInput.setHint("输入验证码");
    }

    int countdown = 60;
    Handler handler = new RegistCountdownHandler(this);

    private void setCodeListener() {
        codeButton.setOnClickListener(new RegistSendCodeClickListener(this));
    }

    /**
     * Sends the refresh broadcast and records the login through AccountStore, then returns
     * RESULT_OK to the caller and closes.
     */
    public void handleRegisterSuccess(UserProfile userInfo) {
        AccountStore.sendRefreshBroadcast(context);
        AccountStore.handleLoginSuccess(context, userInfo);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Uses the single dialog field, so the next showAlert or showLoading dismisses this loading
     * view.
     */
    protected void showLoading(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        View v = View.inflate(context, R.layout.dialog_loading, null);
        ((TextView) v.findViewById(R.id.loading_tip)).setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        dialog = builder.show();
    }

    /**
     * Posts the phone stored by validateInput, the given code and the password, each encrypted
     * with the IMEI as key, under tag plus "1" so it can be cancelled separately from
     * requestVerify. Unlike requestVerify, it shows no loading dialog.
     */
    public void requestCode(String smsCode) {
        if (!ServerApi.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.network_unavailable),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        String imei = CommonUtils.getImei(context);
        params.put("mobile", DesCipher.encrypt(imei, this.phone));
        params.put("code", DesCipher.encrypt(imei, smsCode));
        params.put("password", DesCipher.encrypt(imei, password));
        params.put("imei", imei);
        HttpHelper.post(context, ServerApi.mobileChangeUrl, params,
                new RegistBindResponseHandler
                (this),
                tag + "1");
    }
}
