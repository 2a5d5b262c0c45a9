/*
 * Shows a withdrawal confirmation page whose account details and amount come from the fragment
 * arguments, then collects an SMS code in a dialog and posts the encrypted withdrawal request.
 * onCreate reads the arguments and stored profile, onCreateView binds and fills the views, and a
 * ConfirmClickListener holding this fragment is put on the confirm button. showCodeDialog,
 * requestCode and submitWithdraw are package-visible so the listener and handler classes built
 * with this fragment can call them. The handler exists from construction and shares message 2 with
 * requestCode and onDestroy, and the host context must implement PageLoadListener.
 */
package com.brilazo.yunkandian.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.PageLoadListener;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.AccountInfo;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;

import java.lang.reflect.Field;

public class ConfirmGetFragment extends Fragment {
    private final int maxCount = 2;
    private AccountInfo accountInfo;
    Handler handler;
    UserProfile userProfile;
    int countdown = 60;
    AlertDialog dialog;
    Context context;
    String tag = this.getClass().getSimpleName();
    EditText etCode;
    TextView tvResend;
    TextView tvHint;
    private TextView tvAmount;
    private int amount;
    private TextView tvPayType;
    private TextView tvPayee;
    private TextView tvConfirm;
    private TextView tvAccount;
    PageLoadListener listener;

    public ConfirmGetFragment() {
        super();
        // Binding the handler at construction means it exists before any lifecycle callback, so
        // requestCode and onDestroy can always use it.
        handler = new ConfirmGetCountdownHandler(this);
    }

    /**
     * Requires accountInfo from onCreate to be non-null, since the first read of
     * accountInfo.target would otherwise throw.
     */
    private void showDetails() {

        // The amount is the int read from the "_money" argument with a currency suffix appended,
        // e.g. 50 becomes "50元".
        tvAmount.setText(amount + "元");
        // Only the exact target "weixin" picks the first label; any other value, including null,
        // picks the second.
        String pt = "weixin".equals(accountInfo.target) ? "微信" : "支付宝";
        tvPayType.setText(pt);
        // tvAccount always shows payee, while tvPayee shows payee for "weixin" and account
        // otherwise, so for other targets the two rows show different fields.
        String payee = "weixin".equals(accountInfo.target) ? accountInfo.payee : accountInfo.account;
        tvAccount.setText(accountInfo.payee + "");
        tvPayee.setText(payee);
        tvConfirm.setOnClickListener(new ConfirmClickListener(this));
    }


    private void bindViews(View view) {
        tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        tvPayType = (TextView) view.findViewById(R.id.tv_paytype);
        tvPayee = (TextView) view.findViewById(R.id.tv_payee);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvAccount = (TextView) view.findViewById(R.id.tv_acc);
    }


    /**
     * Offline, it only shows a toast; otherwise every field except imei is encrypted with
     * DesCipher using the device id as key, and that same id is sent as imei.
     */
    void submitWithdraw(String code) {
        if (!ServerApi.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            String key = CommonUtils.getDeviceId(context);
            final RequestParams params = new RequestParams();
            params.put("target", DesCipher.encrypt(key, accountInfo.target));
            params.put("amount", DesCipher.encrypt(key, "" + amount));
            params.put("bid", DesCipher.encrypt(key, accountInfo.bid));
            params.put("payee", DesCipher.encrypt(key, accountInfo.payee));
            params.put("account", DesCipher.encrypt(key, accountInfo.account));
            params.put("code", DesCipher.encrypt(key, code));
            params.put("mobile", DesCipher.encrypt(key, userProfile.mobile));
            params.put("imei", key);
            HttpHelper.post(context, ServerApi.URL_DO_CASH, params, new CashRequestResponseHandler(this));
        }
    }

    /**
     * Each call builds a new dialog, replaces the dialog field and stores the input, resend and
     * hint views in fields so the listeners and handler can reach them.
     */
    final void showCodeDialog() {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_vc_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        etCode = (EditText) view.findViewById(R.id.et_content);
        tvResend = (TextView) view.findViewById(R.id.tv_resend);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tvHint.setText("");
        tvResend.setOnClickListener(new ConfirmGetClickListener(this));
        builder.setView(view);
        builder.setTitle("输入验证码");
        builder.setPositiveButton("确定", new ConfirmGetOkClickListener(this));
        builder.setNegativeButton("取消", new ConfirmGetDismissClickListener(this));
        dialog = builder.show();
        // Back press and outside touch cannot cancel the dialog; back key events go to the key
        // listener instead.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new ConfirmGetBackKeyListener(this));
        // The flag can only be cleared after show(), since showing the dialog sets it.
        clearShowingFlag(dialog);
        CommonUtils.showSoftInput(context, etCode);

    }

    // Marks the dialog as not showing so that a button click does not dismiss it
    private void clearShowingFlag(Dialog dialog) {
        try {
            // The field is looked up two superclasses above the runtime class, so this depends on
            // the dialog's exact class hierarchy; any failure is printed and leaves the flag as it
            // was.
            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.valueOf(false));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void requestCode() {
        // Message 2 is queued before the SMS request is sent, so it is queued even if the request
        // fails; onDestroy removes it.
        handler.sendEmptyMessage(2);
        RequestParams params = new RequestParams();
        params.put("channel", "docash");
        params.put("mobile", userProfile.mobile);
        // The channel "docash" and the stored mobile are the only parameters, so userProfile must
        // be non-null.
        HttpHelper.post(context, ServerApi.URL_SEND_CODE, params, new ConfirmGetSmsResponseHandler(this));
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PageLoadListener; any other context makes this cast throw
        // ClassCastException.
        listener = (PageLoadListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        // getArguments() must be non-null; the AccountInfo is read under "_account" and the amount
        // under "_money", which gives 0 when the key is missing.
        accountInfo = getArguments().getParcelable("_account");
        amount = getArguments().getInt("_money");
        userProfile = AccountStore.loadUserInfo(context);
        // When either value is missing the host's onLoadMore is called, but creation goes on and
        // later code still runs with the null value.
        if (accountInfo == null || userProfile == null) {
            listener.onLoadMore();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, then binds the views before showDetails fills them.
        View view = inflater.inflate(R.layout.fragment_confirm_get, null);
        bindViews(view);
        showDetails();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending message 2 so none is delivered after destruction.
        handler.removeMessages(2);
    }
}
