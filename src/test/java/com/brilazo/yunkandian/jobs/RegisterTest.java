/*
 * Runs registration and phone binding through the real screens. register starts LoginActivity,
 * follows its register button into RegistActivity, types number and password and submits, and
 * keeps the login screen in a field so a test can check it after registration closes. The first
 * test hits an already registered number and then a wrong SMS code; the second signs in through
 * oauthBindUrl with no number, binds one in RegistActivity's bind mode, then changes it in
 * BindPhoneActivity. Backend.smsCode supplies the code sent for a number and purpose, and
 * dialogTexts reads whichever dialog shows last.
 */
package com.brilazo.yunkandian.jobs;

import static com.brilazo.yunkandian.jobs.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.BindPhoneActivity;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.MyInformationActivity;
import com.brilazo.yunkandian.activity.RegistActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register and bind phone. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    static {
        Backend.start();
    }

    /** The texts of the dialog on screen. */
    static List<String> dialogTexts() {
        // Both a missing dialog and a latest dialog that is no longer showing give an empty list,
        // so waitFor can poll this until the expected dialog appears.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? Collections.<String>emptyList() : Screen.texts(d.getWindow().getDecorView());
    }

    /** A signed-in account without a phone number, as a WeChat/QQ/Weibo sign-in makes it (oauthBindUrl). */
    static void signInByQq(String oauthId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Posts the device id with the listed form fields; the token and user name are built from
        // oauthId and the avatar fields are empty.
        String json = Accounts.post(ServerApi.oauthBindUrl, CommonUtils.getDeviceId(app), "access_token", "t" + oauthId,
                "from", "qq", "username", "QQ用户" + oauthId, "oauth_id", oauthId, "avatar", "", "avatarhd", "",
                "device", "android");
        // The server's JSON answer is parsed into a UserProfile and stored as the signed-in
        // account, so later screens see a user with no mobile; a non-JSON answer throws
        // JSONException to the caller.
        AccountStore.handleLoginSuccess(app, UserProfile.parseFromJson(new JSONObject(json)));
    }

    /**
     * Set by each register call to the login screen it opened, replacing the previous one.
     */
    Activity login;

    /** The login screen's register button opens RegistActivity; number and password are sent for a code. */
    Activity register(String phone, String password) {
        LoginActivity.start(RuntimeEnvironment.getApplication());
        // Screen.startNext hands back the screens in the order they were started: login first,
        // then registration after the register click.
        login = Screen.startNext();
        login.findViewById(R.id.register_button).performClick();
        Activity reg = Screen.startNext();
        type(reg, R.id.phone_input, phone);
        type(reg, R.id.password_input, password);
        reg.findViewById(R.id.submit_regist).performClick();
        return reg;
    }

    @Test
    public void usedNumberGetsDialogWrongCodeGetsServerMessage() {
        // Signing in 13911000101 makes sure that number exists on the server, so registering it
        // again must hit the used-number dialog.
        Accounts.signIn("13911000101", "secret77");
        Accounts.signIn("13911000103", "secret77");
        AccountStore.logout(RuntimeEnvironment.getApplication()); // the login screen would offer 13911000103
        Activity reg = register("13911000101", "secret77");
        assertTrue(Screen.waitFor(() -> dialogTexts().contains("该手机号已注册，请直接登录"), 10));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 直接登录
        // The positive button must close registration and return to the login screen with the
        // number filled in.
        assertTrue(Screen.waitFor(reg::isFinishing, 2));
        assertTrue(Screen.texts(login).contains("13911000101")); // the login screen has the number filled in

        Activity reg2 = register("13911000102", "secret77");
        // A fresh number passes the first submit, and the code field appearing shows a code was
        // requested.
        assertTrue(Screen.waitFor(() -> reg2.findViewById(R.id.code_layout).isShown(), 10));
        // Picks a code that differs from the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(reg2, R.id.phone_input, "000000".equals(Backend.smsCode("13911000102", "reg")) ? "111111" : "000000");
        reg2.findViewById(R.id.submit_regist).performClick();
        assertTrue(Screen.waitFor(() -> dialogTexts().contains("验证码错误或已过期"), 10));
        // After the wrong-code dialog, registration stays open and no account is signed in.
        assertTrue(!reg2.isFinishing() && !AccountStore.isLoggedIn(reg2));
    }

    @Test
    public void bindModeBindsNumberThenBindPhoneChangesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signInByQq("qq11000201");
        MyInformationActivity.start(app);
        Activity profile = Screen.startNext();
        // The oauth account has no mobile, so the profile shows the row as unbound.
        assertTrue(Screen.texts(profile).contains("未绑定"));
        profile.findViewById(R.id.my_information_bind_nickname_layout).performClick();
        Activity bind = Screen.startNext();
        assertTrue(bind instanceof RegistActivity);
        // With no number, the row opens RegistActivity in bind mode, identified by its title text.
        assertTrue(Screen.texts(bind).contains("绑定手机号码"));
        type(bind, R.id.phone_input, "13911000201");
        type(bind, R.id.password_input, "secret77");
        bind.findViewById(R.id.submit_regist).performClick();
        assertTrue(Screen.waitFor(() -> bind.findViewById(R.id.code_layout).isShown(), 10));
        // The code comes from the backend under the purpose "bind", matching the bind request just
        // made.
        type(bind, R.id.phone_input, Backend.smsCode("13911000201", "bind"));
        bind.findViewById(R.id.submit_regist).performClick();
        assertTrue(Screen.waitFor(bind::isFinishing, 10));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Success must finish the screen, show the toast and store the new number in the local
        // account.
        assertEquals("13911000201", AccountStore.loadUserInfo(app).mobile);

        // with a bound number the same row opens BindPhoneActivity, which changes it
        profile.findViewById(R.id.my_information_bind_nickname_layout).performClick();
        Activity change = Screen.startNext();
        assertTrue(change instanceof BindPhoneActivity);
        type(change, R.id.et_phone, "13911000202");
        change.findViewById(R.id.tv_send_code).performClick();
        assertTrue(Screen.waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10));
        // Within 5 the send button's label must show 58 left, proving the countdown has started
        // ticking.
        assertTrue(Screen.waitFor(() -> Screen.texts(change).contains("重新发送(58)"), 5)); // counting down
        type(change, R.id.et_code, Backend.smsCode("13911000202", "bind"));
        change.findViewById(R.id.tv_bind).performClick();
        assertTrue(Screen.waitFor(change::isFinishing, 10));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The changed number replaces the bound one in the locally stored account.
        assertEquals("13911000202", AccountStore.loadUserInfo(app).mobile);
    }
}
