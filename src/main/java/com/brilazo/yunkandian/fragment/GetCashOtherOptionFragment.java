/*
 * Lets the user exchange a cash balance for either mobile phone credit or QQ coins. The user picks
 * one of six fixed amounts and enters the target phone or QQ number. The "_type" argument sets the
 * labels, the amounts and the channel string sent to the server: 2 means phone credit and any
 * other value QQ coins. Confirming validates the input and checks for a verified bound mobile. It
 * then opens a verification-code dialog and requests an SMS code unless a countdown is still
 * running; submitWithdraw posts the encrypted exchange. The countdown handler, the code-dialog
 * views and the request tags are fields shared by getCash, requestCashCode and onDestroy.
 */
package com.brilazo.yunkandian.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.MyEditTextView;

import java.lang.reflect.Field;

public class GetCashOtherOptionFragment extends Fragment implements View.OnClickListener{
    private TextView option20, option30, option50, option100, option200, option300;
    private MyEditTextView phoneInput;
    private TextView titleView;
    private TextView hintView;
    private TextView submitView;
    /**
     * Set to "qb" when type is 1 and to "hf" otherwise; it is sent, encrypted, as the exchange
     * target.
     */
    private String channel;
    private int type;
    /**
     * Balance passed in through newInstance; a choice can only be submitted while money is at
     * least amount.
     */
    float money;
    /**
     * Value of the selected option, in yuan or Q coins; initViews sets it to the first option's
     * value.
     */
    int amount;

    private String account; // 输入的手机号或qq

    Activity activity;
    TextView moneyView;

    /**
     * Arguments go through the Bundle so they survive fragment re-creation; onCreate reads them
     * back under the same keys.
     */
    public static Fragment newInstance(int type, float money) {
        GetCashOtherOptionFragment fragment = new GetCashOtherOptionFragment();
        Bundle args = new Bundle();
        args.putInt("_type", type);
        args.putFloat("_money", money);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        type = getArguments().getInt("_type");
        money = getArguments().getFloat("_money");
        // Any type other than 1 maps to "hf", including type 2.
        channel = type == 1? "qb" : "hf";
        // Created before any view exists because getCash and requestCashCode post countdown
        // messages to it.
        handler = new CashOtherCountdownHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_cash_option_other, null);
        bindViews(rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        option20.setOnClickListener(this);
        option30.setOnClickListener(this);
        option50.setOnClickListener(this);
        option200.setOnClickListener(this);
        option100.setOnClickListener(this);
        option300.setOnClickListener(this);
        submitView.setOnClickListener(this);

        // The same six views carry different amounts per type: 20, 30, 50, 100, 200, 300 for type
        // 2, otherwise 10, 20, 30, 40, 50, 100, so the view names match only the phone-credit
        // values.
        if (type == 2) {
            titleView.setText("选择充值金额(元)");
            hintView.setText("填写充值手机号码");
            phoneInput.setHint("手机号码");
            option20.setText("20");
            option30.setText("30");
            option50.setText("50");
            option100.setText("100");
            option200.setText("200");
            option300.setText("300");
        }
        else {
            titleView.setText("选择充值数额(1Q币=1元)");
            hintView.setText("填写充值QQ账号");
            phoneInput.setHint("QQ账号");
            option20.setText("10");
            option30.setText("20");
            option50.setText("30");
            option100.setText("40");
            option200.setText("50");
            option300.setText("100");
        }
        moneyView.setText(CommonUtils.formatMoney(money) + "元");
        // Starts with the first option selected, matching the text set above; for example, type 2
        // with money 15 gives amount 20 and a disabled submit button.
        amount = type == 2? 20 : 10;
        option20.setSelected(true);
        option30.setSelected(false);
        option50.setSelected(false);
        option200.setSelected(false);
        option100.setSelected(false);
        option300.setSelected(false);
        submitView.setEnabled(money >= amount);
    }


    private void bindViews(View rootView) {
        option20 = (TextView) rootView.findViewById(R.id.btn_option_20);
        option30 = (TextView) rootView.findViewById(R.id.btn_option_30);
        option50 = (TextView) rootView.findViewById(R.id.btn_option_50);
        option100 = (TextView) rootView.findViewById(R.id.btn_option_100);
        option200 = (TextView) rootView.findViewById(R.id.btn_option_200);
        option300 = (TextView) rootView.findViewById(R.id.btn_option_300);
        phoneInput = (MyEditTextView) rootView.findViewById(R.id.edit_phone);
        titleView = (TextView) rootView.findViewById(R.id.tv_option_title);
        hintView = (TextView) rootView.findViewById(R.id.tv_option_hint);
        moneyView = (TextView) rootView.findViewById(R.id.tv_tixian_mey);
        submitView = (TextView) rootView.findViewById(R.id.btn_confirm_exchange);
    }

    @Override
    public void onClick(View v) {
        // Each option case takes amount from the same per-type table as initViews, selects only
        // its own view and re-evaluates the submit button; with type 2 and money 25, tapping 30
        // disables submit and tapping 20 enables it again.
        switch (v.getId()) {
            case R.id.btn_option_20:
                amount = type == 2? 20 : 10;
                option20.setSelected(true);
                option30.setSelected(false);
                option50.setSelected(false);
                option200.setSelected(false);
                option100.setSelected(false);
                option300.setSelected(false);
                submitView.setEnabled(money >= amount);
                break;
            case R.id.btn_option_30:
                amount = type == 2? 30 : 20;
                option20.setSelected(false);
                option30.setSelected(true);
                option50.setSelected(false);
                option200.setSelected(false);
                option100.setSelected(false);
                option300.setSelected(false);
                submitView.setEnabled(money >= amount);
                break;
            case R.id.btn_option_50:
                amount = type == 2? 50 : 30;
                option20.setSelected(false);
                option30.setSelected(false);
                option50.setSelected(true);
                option200.setSelected(false);
                option100.setSelected(false);
                option300.setSelected(false);
                submitView.setEnabled(money >= amount);
                break;
            case R.id.btn_option_100:
                amount = type == 2? 100 : 40;
                option20.setSelected(false);
                option30.setSelected(false);
                option50.setSelected(false);
                option200.setSelected(false);
                option100.setSelected(true);
                option300.setSelected(false);
                submitView.setEnabled(money >= amount);
                break;
            case R.id.btn_option_200:
                amount = type == 2? 200 : 50;
                option20.setSelected(false);
                option30.setSelected(false);
                option50.setSelected(false);
                option200.setSelected(true);
                option100.setSelected(false);
                option300.setSelected(false);
                submitView.setEnabled(money >= amount);
                break;
            case R.id.btn_option_300:
                amount = type == 2? 300 : 100;
                option20.setSelected(false);
                option30.setSelected(false);
                option50.setSelected(false);
                option200.setSelected(false);
                option100.setSelected(false);
                option300.setSelected(true);
                submitView.setEnabled(money >= amount);
                break;
            case R.id.btn_confirm_exchange:
                // Checks run in order, and each failure shows a toast and returns: network first,
                // then a non-empty account, then the format for the type (a mobile number for type
                // 2, digits only otherwise).
                if (!ServerApi.isNetworkAvailable(getContext())) {
                    Toast.makeText(activity, R.string.please_check_network_state, Toast.LENGTH_SHORT).show();
                    return;
                }
                account = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (type == 2) {
                    if (!CommonUtils.isMobileNumber(account)) {
                        Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else {
                    if (!CommonUtils.isNumeric(account)) {
                        Toast.makeText(activity, "QQ号码只能是数字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The code is sent to the stored profile's mobile (see requestCashCode), so
                // without a verified one the user is offered binding instead.
                boolean hasBindPhone = AccountStore.loadUserInfo(activity).mobileVerified;
                if (hasBindPhone) {
                    getCash();
                }
                else {
                    showBindDialog("手机号码");
                }
                break;
            default:
                break;
        }
    }

    private void getCash() {
        Log.i("兑换话费", "getCash: ");
        showGetCashDialog();
        // The get-code button stays disabled while the countdown runs; removing pending messages
        // first leaves only one tick chain when the dialog is reopened.
        getCodeView.setEnabled(false);
        handler.removeMessages(msgCountdown);
        handler.sendEmptyMessage(msgCountdown);
        // A count strictly between 0 and 60 means an earlier countdown is still under way, so only
        // the tip is shown and no new code is sent; otherwise, for example the initial 60, a new
        // code is requested.
        if (countdownSeconds > 0 && countdownSeconds < 60) {
            // 这次提现已经发送过了验证码了
            UserProfile userInfo2 = AccountStore.loadUserInfo(getContext());
            if (userInfo2 != null) {
                tipView.setText("验证码已发送到:" + CommonUtils.formatMobile(userInfo2.mobile));
            }
        } else {
            requestCashCode();
        }
    }

    /**
     * Requests an SMS code for channel "docash" to the profile's mobile and starts the countdown
     * if none is queued; the request carries cashTag so onDestroy can cancel it.
     */
    final void requestCashCode() {
        // 发送验证码的逻辑
        UserProfile userInfo2 = AccountStore.loadUserInfo(activity);
        Logger.debug("兑换话费", "tree has message:" + handler.hasMessages(msgCountdown));
        if (!handler.hasMessages(msgCountdown)) {
            handler.sendEmptyMessage(msgCountdown);
        }
        RequestParams rp = new RequestParams();
        rp.put("channel", "docash");
        rp.put("mobile", userInfo2.mobile);
        HttpHelper.postWithTag(activity, ServerApi.smsUrl,rp, new CashOtherSmsResponseHandler(GetCashOtherOptionFragment.this), cashTag);
    }

    // 提交兑换请求，参数用imei加密
    void submitWithdraw(String code) {
        // Every field except imei is DES-encrypted with the device IMEI; amount goes as its
        // decimal string, e.g. "30". The tag cashTag + "1" keeps this request apart from the SMS
        // one.
        if (!ServerApi.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.please_check_network_state, Toast.LENGTH_SHORT).show();
        } else {
            String imei = CommonUtils.getImei(activity);
            RequestParams rp = new RequestParams();
            rp.put("target", DesCipher.encrypt(imei, channel));
            rp.put("amount", DesCipher.encrypt(imei, "" + amount));
            rp.put("account", DesCipher.encrypt(imei, account));
            rp.put("code", DesCipher.encrypt(imei, code));
            rp.put("mobile", DesCipher.encrypt(imei, AccountStore.loadUserInfo(activity).mobile));
            rp.put("imei", imei);
            HttpHelper.postWithTag(activity, ServerApi.exchangeUrl, rp, new CashOtherWithdrawResponseHandler(this), cashTag + "1");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending SMS-code and exchange requests by their two separate tags.
        HttpHelper.cancelRequests(cashTag);
        HttpHelper.cancelRequests(cashTag + "1");
    }

    // 领取话费dialog
    AlertDialog alertDialog;
    /**
     * Used when the profile has no verified mobile; tip fills in the item to bind. The dialog is
     * stored in alertDialog, the same field the code dialog later reuses.
     */
    private void showBindDialog(String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("您需要绑定" + tip + "才能进行提现操作");
        builder.setPositiveButton("去绑定", new GetCashRegistListener(GetCashOtherOptionFragment.this));
        builder.setNegativeButton("取消", new GetCashCancelListener(GetCashOtherOptionFragment.this));
        alertDialog = builder.show();

    }


    EditText codeInput;
    TextView tipView;
    Handler handler;
    TextView getCodeView;
    private final String cashTag = "兑换话费";
    /**
     * Starts at 60, which getCash treats as no countdown in progress.
     */
    int countdownSeconds = 60;
    // 倒计时消息
    private final int msgCountdown = 2;
    /**
     * Builds the code-entry dialog with fresh views on each call, replacing codeInput, getCodeView
     * and tipView; the resend, confirm and cancel actions go to listener objects that hold this
     * fragment.
     */
    private void showGetCashDialog() {
        Log.i("兑换话费", "showGetCashDialog: ");
        View root = LayoutInflater.from(activity).inflate(R.layout.cash_input_code_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        codeInput = (EditText) root.findViewById(R.id.edit_code);
        getCodeView = (TextView)root.findViewById(R.id.btn_get_code);
        tipView  = (TextView) root.findViewById(R.id.tip_view);
        tipView.setText("");

        getCodeView.setOnClickListener(new CashOtherResendClickListener(this));


        builder.setView(root);
        builder.setTitle("输入验证码");

        builder.setPositiveButton("确定", new CashOtherVerifyClickListener(this));
        builder.setNegativeButton("取消", new GetCashOkListener(this));
        alertDialog = builder.show();
        // Back key, outside taps and normal cancel are blocked, so the dialog closes only through
        // its own listeners.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new GetCashKeyListener(this));
        // Must run after show(): once the dialog is marked as not showing, the framework's dismiss
        // does nothing, so pressing 确定 leaves the dialog open until the flag is restored.
        forceDialogHidden(alertDialog);
        CommonUtils.showSoftInput(activity, codeInput);
    }


    private void forceDialogHidden(Dialog dialog) {
        try {
            // The two getSuperclass steps go from the support AlertDialog through AppCompatDialog
            // to android.app.Dialog, which declares mShowing; any reflection failure is only
            // printed.
            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为false，表示对话框已关闭
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of forceDialogHidden: it restores mShowing so that a later dismiss closes the
     * dialog again.
     */
    public void setDialogShowing(Dialog dialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
