package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.ExchangeActivity;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.RegistActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.server.BackgroundServer;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.view.MyEditTextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exchange screen's balance, withdrawing to Alipay and exchanging for QQ coins / phone credit. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    static {
        // Runs before any test or app class loads, because Backend.start sets the host system
        // properties that ServerApi reads when it is loaded.
        Backend.start();
    }

    @Test
    public void withdrawsToAlipayAndExchangesQqCoins() {
        String phone = "13912000001";
        Accounts.signIn(phone, "pw123456");
        // 40 × 0.10 + 40 × 0.50 = 4 + 20, which is the 24.000 yuan checked next.
        earn(40, 40); // 40 reads at 0.10 and 40 shares at 0.50
        ExchangeActivity exchange = open(ExchangeActivity.class);
        assertTrue(Screen.waitFor(() -> Screen.texts(exchange).contains("24.000元"), 10));

        // Alipay: no account bound yet, the dialog leads to binding one
        exchange.findViewById(R.id.rl_option_one).performClick();
        assertTrue(Screen.texts(dialogView()).contains("您需要绑定支付宝才能进行提现操作"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive button queued an intent; startNext builds that screen from it.
        Activity bind = Screen.startNext();
        ((MyEditTextView) bind.findViewById(R.id.alipay_name)).setText("张三");
        ((MyEditTextView) bind.findViewById(R.id.alipay_value)).setText(phone);
        bind.findViewById(R.id.submit_button).performClick();
        assertTrue(Screen.waitFor(bind::isFinishing, 10));
        // Delivers the bind screen's result to the exchange screen, as the system would, before
        // the Alipay option is clicked again.
        returnResult(exchange, bind);

        exchange.findViewById(R.id.rl_option_one).performClick();
        Activity alipay = Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(alipay).contains("张三"), 10));
        // A balance of 24 yields 20 here; one minus click then brings it to 10.
        assertTrue(Screen.texts(alipay).contains("20")); // the picker starts at the balance's whole tens
        ViewGroup picker = (ViewGroup) alipay.findViewById(R.id.add_sub_view);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(0).performClick(); // minus
        assertTrue(Screen.texts(alipay).contains("10"));
        alipay.findViewById(R.id.tv_submit).performClick();
        View code = dialogView();
        assertTrue(Screen.waitFor(() -> Screen.texts(code).contains("验证码已发送到:139*****001"), 10));
        TextView resend = (TextView) code.findViewById(R.id.tv_resend);
        assertTrue(resend.getText().toString().startsWith("重新发送(") && !resend.isEnabled());
        ((EditText) code.findViewById(R.id.et_content)).setText(Backend.smsCode(phone, "docash"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screen.waitFor(alipay::isFinishing, 10));
        Activity records = Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(records).contains("提现到支付宝10.00元"), 10));
        assertTrue(Screen.texts(records).contains("审核中..."));
        returnResult(exchange, alipay);
        // 24 − 10 withdrawn leaves 14.
        assertTrue(Screen.texts(exchange).contains("14.000元"));

        // QQ coins (10 is picked first): a mistyped code gets the server's answer; after the countdown, a new code
        exchange.findViewById(R.id.rl_option_three).performClick();
        Activity qq = Screen.startNext();
        ((MyEditTextView) qq.findViewById(R.id.edit_phone)).setText("123456789");
        qq.findViewById(R.id.btn_confirm_exchange).performClick();
        View qqCode = dialogView();
        assertTrue(Screen.waitFor(() -> Screen.texts(qqCode).contains("验证码已发送到:139*****001"), 10));
        EditText qqInput = (EditText) qqCode.findViewById(R.id.edit_code);
        String sent = Backend.smsCode(phone, "docash");
        // Swaps the first digit for a different one (9 becomes 1, anything else becomes 9), so the
        // typed code always differs from the real one.
        qqInput.setText(sent.startsWith("9") ? "1" + sent.substring(1) : "9" + sent.substring(1));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screen.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 10));
        // Advances the main looper's clock 61 seconds, past the resend countdown, so the button
        // below reads plain "重新发送" and can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView qqResend = (TextView) qqCode.findViewById(R.id.btn_get_code);
        assertEquals("重新发送", qqResend.getText().toString());
        qqResend.performClick();
        // The code changes only once the backend has issued a new one, so this waits for the
        // resend to reach it.
        assertTrue(Screen.waitFor(() -> !sent.equals(Backend.smsCode(phone, "docash")), 10));
        qqInput.setText(Backend.smsCode(phone, "docash"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screen.waitFor(qq::isFinishing, 10));
        Activity records2 = Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(records2).contains("兑换Q币10.00元"), 10));

        ExchangeActivity again = open(ExchangeActivity.class); // the balance as the server now has it
        // A newly built screen reloads the balance: 14 − 10 for the QQ coins leaves 4.
        assertTrue(Screen.waitFor(() -> Screen.texts(again).contains("4.000元"), 10));
    }

    @Test
    public void tooLittleMoneyThenAnExpiredSessionGetTheCodesAnswers() {
        Accounts.signIn("13912000002", "pw123456");
        // 40 reads × 0.10 = 4 yuan.
        earn(40, 0);
        ExchangeActivity exchange = open(ExchangeActivity.class);
        assertTrue(Screen.waitFor(() -> Screen.texts(exchange).contains("4.000元"), 10));
        exchange.findViewById(R.id.rl_option_two).performClick();
        Activity phoneCredit = Screen.startNext();
        assertTrue(Screen.texts(phoneCredit).contains("兑换话费"));
        assertFalse(phoneCredit.findViewById(R.id.btn_confirm_exchange).isEnabled()); // 20 yuan is more than 4
        // 12 shares × 0.50 = 6 yuan more, so the balance becomes 10.
        earn(0, 12); // now 10 yuan, just the 10 QQ coins picked first
        ExchangeActivity ten = open(ExchangeActivity.class);
        assertTrue(Screen.waitFor(() -> Screen.texts(ten).contains("10.000元"), 10));
        ten.findViewById(R.id.rl_option_three).performClick();
        assertTrue(Screen.startNext().findViewById(R.id.btn_confirm_exchange).isEnabled());

        try {
            // The session is dropped on the server only; the app still holds the stored account,
            // so the next screen meets an expired session.
            ServerApi.fetchText(RuntimeEnvironment.getApplication(), ServerApi.logoutUrl); // the server drops the session
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ExchangeActivity expired = open(ExchangeActivity.class);
        assertTrue(Screen.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10));
        // The expired session also makes the app start the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        expired.findViewById(R.id.rl_option_three).performClick(); // signed out now: no verified mobile
        assertTrue(Screen.texts(dialogView()).contains("请先绑定手机号"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(RegistActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Credits the signed-in user through BackgroundServer's read and share uploads, as the app reports them. */
    static void earn(int reads, int shares) {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 1; i <= reads; i++) {
            // Read ids run 1001 to 1000 + reads; all of them travel in one upload. With zero reads
            // the list is empty but is still uploaded.
            ids.add(String.valueOf(1000 + i));
        }
        upload(new Intent(BackgroundServer.readDataAction).setClass(context, BackgroundServer.class)
                .putStringArrayListExtra("_data", ids));
        for (int i = 1; i <= shares; i++) {
            // Each share is a separate service run, with ids starting at 1001 and a distinct URL
            // per share.
            upload(new Intent(BackgroundServer.shareDataAction).setClass(context, BackgroundServer.class)
                    .putExtra("_id", String.valueOf(1000 + i)).putExtra("_from", "weixin")
                    .putExtra("_url", "http://share.example/" + i));
        }
    }

    /** Runs the service with the intent, as the system would after startService, until it stops itself. */
    private static void upload(Intent intent) {
        // startCommand passes flags 0 and start id 1, as for a first startService call.
        ServiceController<BackgroundServer> service = Robolectric.buildService(BackgroundServer.class, intent)
                .create().startCommand(0, 1);
        // The upload has finished only when the service stops itself; waitFor keeps the looper
        // running so the server's answers arrive meanwhile.
        assertTrue(Screen.waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 10));
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume and makes it visible, so its
        // views and any requests it sends on start are live before this returns.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static View dialogView() {
        // Always the most recently shown dialog in the app, so it must be read right after the
        // click that opened it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs whatever the button's handler posted to the main looper before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Pops the next queued intent without building the activity, for checks that only need the
        // target class.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands a finished screen's result to the screen that started it for a result, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen was built from the caller's start intent by startNext, so passing
        // that same intent lets Robolectric match the result to the caller's pending request.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
