/*
 * Collects an Alipay payee name and account and submits them to bindAlipayUrl. The "_isBind" extra
 * set by start chooses between binding and changing the account, which here only changes the
 * toolbar title. submitBind validates the inputs, shows the progress dialog and posts a request
 * tagged with the class name. onDestroy cancels requests with that tag and dismisses the dialog.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.MyEditTextView;
import com.umeng.analytics.MobclickAgent;

public class AlipaybindActivity extends SwipeBackActivity {
    Context context;
    private MyEditTextView nameInput;
    private MyEditTextView accountInput;
    private TextView submitButton;
    private RelativeLayout buttonLayout;
    private boolean isBind; //false 绑定 true 修改
    AlertDialog bindDialog;


    /**
     * Started for result with request code 3, passing the mode in the "_isBind" extra.
     */
    public static void start(Activity fragmentActivity, boolean isBind) {
        Intent intent = new Intent();
        intent.putExtra("_isBind", isBind);
        intent.setClass(fragmentActivity, AlipaybindActivity.class);
        fragmentActivity.startActivityForResult(intent, 3);
    }

    private void setupActionBar() {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);

        View view = View.inflate(context, R.layout.layout_base_actionbar, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = (TextView) view.findViewById(R.id.base_actionbar_title);
        title.setText(isBind ? "修改支付宝账号" : "绑定支付宝");
        ImageView backIcon = (ImageView) view.findViewById(R.id.icon_back);
        int paddingTopBottom = CommonUtils.dpToPx(context, 24);
        ImageLoader.display(context, backIcon, R.drawable.icon_back_n, Color.BLACK, Color.WHITE, paddingTopBottom, paddingTopBottom);

        findViewById(R.id.action_back).setOnClickListener(new AlipayBackClickListener(this));

    }

    private void initViews() {
        nameInput = (MyEditTextView) findViewById(R.id.alipay_name);
        accountInput = (MyEditTextView) findViewById(R.id.alipay_value);
        submitButton = (TextView) findViewById(R.id.submit_button);
        buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);
    }

    /**
     * Sets the hints for the real name and for an email or phone account; the submit button goes
     * through AlipayBindClickListener.
     */
    private void setListeners() {
        nameInput.setHint("你的支付宝实名");
        accountInput.setHint("支付宝账号 邮箱或手机号码");
        submitButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new AlipayBindClickListener(this);



    final void submitBind() {
        String name = nameInput.getText().toString().trim();
        String account = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "名字不能为空", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isChinese(name)) {
            Toast.makeText(context, "名字只能是汉字", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(account)) {
            Toast.makeText(context, "支付宝账号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!(CommonUtils.isPhoneNumber(account) || CommonUtils.isEmail(account))) {
            Toast.makeText(context, "账号只能是手机号码或邮箱", Toast.LENGTH_SHORT).show();
        } else {
            if (!ServerApi.isNetworkAvailable(context))
                Toast.makeText(context, R.string.noNetworkTips, Toast.LENGTH_SHORT).show();
            else {
                // The dialog is shown before posting so it covers the whole request.
                showBindingDialog();
                RequestParams requestParams = new RequestParams();
                requestParams.put("account", account);
                requestParams.put("payee", name);
                // The plain account and name also go to AlipayBindResponseHandler along with the
                // activity.
                HttpHelper.postWithTag(context, ServerApi.bindAlipayUrl, requestParams, new AlipayBindResponseHandler(this, account, name), tag);
            }
        }
    }

    protected void showBindingDialog() {
        View view = View.inflate(context, R.layout.layout_processing_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.loading_wrapper);
        textView.setText("正在绑定");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        bindDialog = builder.show();
    }

    /**
     * Used both to tag the bind request and to cancel it in onDestroy, so both calls must share
     * this value.
     */
    String tag = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_manager);
        context = this;
        isBind = getIntent().getBooleanExtra("_isBind", false);
        setupActionBar();
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests carrying this tag are cancelled, and a dialog that is still showing is
        // dismissed so it does not outlive the activity window.
        HttpHelper.cancelRequests(tag);
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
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
