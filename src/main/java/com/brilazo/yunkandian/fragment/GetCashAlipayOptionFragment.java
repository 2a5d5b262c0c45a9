/*
 * Lets the user choose a whole withdrawal amount up to the amount passed in, and sends it to the
 * bound alipay account after an SMS code is entered. onCreate reads the amount and stored profile
 * and finishes the activity when the profile has no alipay binding. onCreateView binds the views
 * and sets up the add/subtract control, and loadStatus fetches the account, which parseLoadResult
 * turns into accountInfo and an error-view state. Submitting with a verified mobile opens the code
 * dialog through startCountdown, and submitWithdraw posts the encrypted request with currentNum.
 * The handler shares message 2 with startCountdown, requestCode and onDestroy, and requests are
 * tagged so onDestroy can cancel them.
 */
package com.brilazo.yunkandian.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.AlipaybindActivity;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.AccountInfo;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.AddAndSubView;
import com.brilazo.yunkandian.view.ErrorView;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCashAlipayOptionFragment extends Fragment implements View.OnClickListener {

    /**
     * Upper limit of the add/subtract control, set from the converted amount in initViews.
     */
    int maxNum;
    /**
     * The value chosen with the control; submitWithdraw sends it as the amount, and updateAddSub
     * enables submit only from 10 upward.
     */
    int currentNum;
    private AccountInfo accountInfo;
    double amount;
    AlertDialog dialog;
    ErrorView errorView;
    View dividerView;
    Context context;
    private View bindAlipayView;
    AddAndSubView addSubView;
    private TextView tvAccountName;
    private TextView tvAccountNo;
    private StateListDrawable enabledDrawables;
    private StateListDrawable disabledDrawables;
    EditText etCode;
    TextView tvGetCode;
    TextView tvCodeHint;
    /**
     * Tag for SMS-code requests; withdrawal requests use tag + 1, and onDestroy cancels both.
     */
    String tag = this.getClass().getSimpleName();
    /**
     * Starts at 60; startCountdown asks for a new code only when it is at or above 60 or at or
     * below 0.
     */
    int countdown = 60;
    private final int maxTicks = 2;
    private TextView tvSubmit;
    UserProfile userProfile;
    Handler handler;
    private View scrollView;
    Activity activity;
    TextView tvAmount;

    public GetCashAlipayOptionFragment() {
        // The handler receives this instance at construction, so it exists before any lifecycle
        // callback uses message 2.
        handler = new CashAlipayCountdownHandler(this);
    }

    /**
     * Stores the amount as a double under "_money", which onCreate reads back.
     */
    public static GetCashAlipayOptionFragment newInstance(double amount) {
        GetCashAlipayOptionFragment fragment = new GetCashAlipayOptionFragment();
        Bundle args = new Bundle();
        args.putDouble("_money", amount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses context for sizes and icons, so it must run after onCreate has set it.
     */
    private void bindViews(View view) {
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        errorView = (ErrorView) view.findViewById(R.id.view_error);
        tvAccountName = (TextView) view.findViewById(R.id.tv_account_name);
        tvAccountNo = (TextView) view.findViewById(R.id.tv_account_no);
        bindAlipayView = view.findViewById(R.id.rl_bind_alipay);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        dividerView = view.findViewById(R.id.view_divider);
        addSubView = (AddAndSubView) view.findViewById(R.id.add_sub_view);

        // Both button icons are 24dp squares tinted with one of two grays.
        int pxSize = CommonUtils.dp2px(context, 24.0F);
        int enabledColor = Color.parseColor("#858585");
        int disabledColor = Color.parseColor("#b2b2b2");
        PictureDrawable enableSub = ImageLoader.getSvgDrawable(context, R.raw.ic_circle_remove, 0xff000000, enabledColor, pxSize, pxSize);
        PictureDrawable enableAdd = ImageLoader.getSvgDrawable(context, R.raw.ic_circle_add, 0xff000000, enabledColor, pxSize, pxSize);
        PictureDrawable disableSub = ImageLoader.getSvgDrawable(context, R.raw.ic_circle_remove, 0xff000000, disabledColor, pxSize, pxSize);
        PictureDrawable disableAdd = ImageLoader.getSvgDrawable(context, R.raw.ic_circle_add, 0xff000000, disabledColor, pxSize, pxSize);
        // enabledDrawables holds the remove icon and disabledDrawables the add icon, each with the
        // darker image for the enabled state and the lighter one for the disabled state.
        enabledDrawables = new StateListDrawable();
        disabledDrawables = new StateListDrawable();
        enabledDrawables.addState(new int[]{android.R.attr.state_enabled}, enableSub);
        enabledDrawables.addState(new int[]{-android.R.attr.state_enabled}, disableSub);
        disabledDrawables.addState(new int[]{android.R.attr.state_enabled}, enableAdd);
        disabledDrawables.addState(new int[]{-android.R.attr.state_enabled}, disableAdd);
        addSubView.setButtonDrawables(enabledDrawables, disabledDrawables);
    }


    private void showBindDialog(String val) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // val names what must be bound; the only call here passes the mobile-number label.
        builder.setMessage("您需要绑定" + val + "才能进行提现操作");
        builder.setPositiveButton("去绑定", new CashAlipayRegisterClickListener(this));
        builder.setNegativeButton("取消", new CashAlipayCancelClickListener(this));
        // The dialog field is shared with showCodeDialog, so it holds whichever dialog was shown
        // last.
        dialog = builder.show();
    }


    /**
     * Besides toggling enabled, the text turns white when enabled and a near-white gray when
     * disabled.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            tvSubmit.setEnabled(true);
            tvSubmit.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tvSubmit.setTextColor(Color.parseColor("#fbfbfb"));
            tvSubmit.setEnabled(false);
        }

    }


    // Marks the dialog as not showing so that a button click does not dismiss it
    private void clearShowingFlag(Dialog dialog) {
        try {
            // As in setShowingFlag, the field is found two superclasses up; failures are printed
            // and leave the flag unchanged.
            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.valueOf(false));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void parseLoadResult(String s) {
        try {
            JSONObject json = new JSONObject(s);
            boolean status = json.getBoolean("status");
            // code is read before status is checked, so a reply without code fails as JSON and
            // ends in error state 4 even when status is true.
            int code = json.getInt("code");
            if (status) {
                JSONObject data = json.getJSONObject("data");
                if (!data.isNull("alipay")) {
                    JSONObject alipay = data.getJSONObject("alipay");
                    Logger.log(tag, "tree this is :" + TextUtils.isEmpty(alipay.toString()));
                    accountInfo = AccountInfo.fromJson(alipay);
                    // The target is set to this exact string, trailing space included, and
                    // submitWithdraw later encrypts and sends it.
                    accountInfo.target = "alipay ";
                    // State 10 is set whether or not the account is empty; only a non-empty
                    // account fills the name and number views.
                    if (accountInfo.empty) {
                        errorView.setState(10);
                    } else {
                        tvAccountName.setText(accountInfo.payee + "");
                        tvAccountNo.setText(accountInfo.account + "");
                        errorView.setState(10);
                    }
                } else {
                    // A null alipay entry, a false status with another code or malformed JSON all
                    // end in state 4.
                    errorView.setState(4);
                }
            } else if (code == 10001) {
                // Code 10001 broadcasts a re-login, shows a toast and opens the login screen
                // without changing the error view.
                AccountStore.sendReLoginBroadcast(context);
                Toast.makeText(context, "请重新登录", Toast.LENGTH_SHORT).show();
                LoginActivity.start(context);
            } else {
                errorView.setState(4);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            errorView.setState(4);
        }
    }

    private void initViews() {
        tvSubmit.setOnClickListener(this);
        bindAlipayView.setOnClickListener(this);
        // The maximum and the starting value both come from the converted amount, so the control
        // opens at its maximum.
        maxNum = CommonUtils.toInt(amount);
        currentNum = maxNum;
        addSubView.setMaxNum(maxNum);
        addSubView.setNum(maxNum);
        addSubView.setOnNumChangeListener(new GetCashAlipayOptionListener(this));
        // A new global layout listener is added to the scroll view each time the views are set up.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new CashAlipayKeyboardListener(this));
        // The amount is narrowed to float before formatMoney formats it for display.
        tvAmount.setText(CommonUtils.formatMoney((float) amount) + "元");
        errorView.setRetryOnClik(new CashAlipayClickListener(this));
        // updateAddSub runs before loadStatus, so the submit state matches the starting value;
        // e.g. an amount that converts to 8 leaves submit disabled.
        updateAddSub();
        loadStatus();
    }

    /**
     * Requires accountInfo from parseLoadResult and userProfile to be non-null; the amount sent is
     * currentNum, not the original amount.
     */
    final void submitWithdraw(String code) {

        if (!ServerApi.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            String key = CommonUtils.getDeviceId(context);
            RequestParams params = new RequestParams();
            params.put("target", DesCipher.encrypt(key, accountInfo.target));
            // e.g. a currentNum of 15 is encrypted as the string "15".
            params.put("amount", DesCipher.encrypt(key, "" + currentNum));
            params.put("bid", DesCipher.encrypt(key, accountInfo.bid));
            params.put("payee", DesCipher.encrypt(key, accountInfo.payee));
            params.put("account", DesCipher.encrypt(key, accountInfo.account));
            params.put("code", DesCipher.encrypt(key, code));
            params.put("mobile", DesCipher.encrypt(key, userProfile.mobile));
            params.put("imei", key);
            // The tag + 1 tag lets onDestroy cancel this request separately from the code request.
            HttpHelper.postWithTag(context, ServerApi.URL_DO_CASH, params, new CashAlipayWithdrawResponseHandler(this), tag + 1);
        }
    }

    final void updateAddSub() {

        addSubView.setMaxNum(maxNum);
        int pxSize = CommonUtils.dp2px(context, 24.0F);
        int enabledColor = Color.parseColor("#858585");
        int disabledColor = Color.parseColor("#b2b2b2");
        if (maxNum == 0 || currentNum >= maxNum || currentNum > 10) {

        }
        // Submit is enabled only when currentNum is at least 10: 9 disables it and 10 enables it.
        setSubmitEnabled(currentNum >= 10);
    }

    /**
     * Always shows a new code dialog and restarts message 2 before deciding whether to send an
     * SMS.
     */
    private void startCountdown() {
        showCodeDialog();
        // tvGetCode comes from the dialog built just before, so showCodeDialog must run first.
        tvGetCode.setEnabled(false);
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
        // A countdown of 60 or more, or of 0 or less, requests a new code; e.g. 30 only shows
        // where the earlier code was sent.
        if (countdown <= 0 || countdown >= 60) {
            requestCode();
        } else {
            // The profile is reloaded and the mobile number shown masked; a missing profile leaves
            // the hint empty.
            UserProfile ui = AccountStore.loadUserInfo(getContext());
            if (ui != null) {
                tvCodeHint.setText("验证码已发送到:" + CommonUtils.maskPhone(ui.mobile));
            }
        }
    }

    final void loadStatus() {
        // State 5 is shown while the account request is pending.
        errorView.setState(5);
        HttpHelper.get(ServerApi.URL_ALIPAY_ACCOUNT, new CashAlipayLoadResponseHandler(this));
    }


    /**
     * Each call builds a new dialog, replaces the dialog field and clears the hint; the input,
     * resend and hint views are kept in fields for startCountdown and the listeners.
     */
    private void showCodeDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_vc_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        etCode = (EditText) view.findViewById(R.id.et_content);
        tvGetCode = (TextView) view.findViewById(R.id.tv_resend);
        tvCodeHint = (TextView) view.findViewById(R.id.tv_hint);
        tvCodeHint.setText("");
        tvGetCode.setOnClickListener(new CashAlipayResendClickListener(this));
        builder.setView(view);
        builder.setTitle("输入验证码");
        builder.setPositiveButton("确定", new CashAlipayVerifyClickListener(this));
        builder.setNegativeButton("取消", new CashAlipayDismissClickListener(this));

        dialog = builder.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new CashAlipayDialogKeyListener(this));
        // The flag is cleared after show(), since showing the dialog sets it.
        clearShowingFlag(dialog);
        CommonUtils.showSoftInput(context, etCode);
    }


    final void requestCode() {
        // Message 2 is posted only when none is queued, so one already queued by startCountdown is
        // not doubled.
        if (!handler.hasMessages(2)) {
            handler.sendEmptyMessage(2);
        }
        RequestParams params = new RequestParams();
        params.put("channel", "docash");
        params.put("mobile", userProfile.mobile);
        // Tagged with tag so onDestroy can cancel it; userProfile must be non-null.
        HttpHelper.postWithTag(context, ServerApi.URL_SEND_CODE, params, new CashAlipaySmsResponseHandler(this), tag);
    }

    /**
     * Reloads the profile without touching any view, unlike loadProfileData.
     */
    public void refreshProfile() {
        userProfile = AccountStore.loadUserInfo(context);
    }

    // Restores the showing state so that the dialog can be dismissed again
    public void setShowingFlag(Dialog dialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.valueOf(true));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requires a stored profile with a non-null alipay entry, otherwise the field reads throw.
     */
    public void loadProfileData() {
        userProfile = AccountStore.loadUserInfo(context);
        tvAccountName.setText(userProfile.alipay.payeeName);
        tvAccountNo.setText(userProfile.alipay.account);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 3 with RESULT_OK is handled; it reloads the profile but does not
        // update the shown account views.
        if (Activity.RESULT_OK == resultCode) {

            switch (requestCode) {

                case 3:
                    Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                    userProfile = AccountStore.loadUserInfo(context);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_bind_alipay:

                AlipaybindActivity.start(getActivity(), true);
                break;

            case R.id.tv_submit:
                // The profile is reloaded on each submit, so a verification stored since creation
                // is taken into account.
                userProfile = AccountStore.loadUserInfo(context);
                if (userProfile.mobileVerified) {
                    startCountdown();
                } else {
                    this.showBindDialog("手机号码");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        activity = getActivity();
        amount = getArguments().getDouble("_money");
        userProfile = AccountStore.loadUserInfo(context);
        // userProfile must be non-null here; an unbound account gets a toast and the activity is
        // finished, but onCreate still returns normally.
        if (!userProfile.alipayBound) {
            Toast.makeText(context, "未绑定支付宝", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_alipay, null);
        // bindViews must come before initViews, which uses the bound views and starts the account
        // load.
        bindViews(view);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued message 2 and cancels both the code request (tag) and the withdrawal
        // request (tag + 1).
        handler.removeMessages(2);
        HttpHelper.cancelRequests(tag);
        HttpHelper.cancelRequests(tag + 1);
    }
}
