/*
 * Exercises the password screen reached two ways: from the profile's menu while signed in (a
 * change), and from the login screen's "forgot password" link (a recovery). Both paths fill the
 * same fields through amend, which requests an SMS code, reads that code from the backend and
 * presses "完成". A change ends the session and sends the user to login, where the old password is
 * refused and only the new one works. Recovery also shows the screen's own check on an all-digit
 * password before the request goes out.
 */
package com.brilazo.yunkandian.jobs;

import static com.brilazo.yunkandian.jobs.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.MyInformationActivity;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change and recover the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    static {
        Backend.start();
    }

    static boolean toast(String text) {
        // Waits up to 10 for the latest toast to equal the text, and returns whether it did.
        return Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10);
    }

    /** Fills in the password screen: number, a code it asks the stand-in for, the new password; then "完成". */
    static void amend(Activity screen, String phone, String password) {
        type(screen, R.id.et_motify_passwd_phone, phone);
        screen.findViewById(R.id.tv_motify_passwd_code).performClick();
        assertTrue(toast("短信验证码已发送"));
        // Shows the resend countdown has started, so the code request was accepted.
        assertTrue(Screen.waitFor(() -> Screen.texts(screen).contains("重新发送(58)"), 5)); // counting down
        // The code the backend issued for this number on the "resetpasswd" channel, the same
        // channel MyCommentsTest uses.
        type(screen, R.id.et_motify_passwd_code, Backend.smsCode(phone, "resetpasswd"));
        type(screen, R.id.et_motify_passwd_new, password);
        screen.findViewById(R.id.tv_common_done).performClick();
    }

    @Test
    public void changeSendsToLoginWhereOnlyTheNewPasswordWorks() {
        Context app = RuntimeEnvironment.getApplication();
        Accounts.signIn("13911000301", "secret77");
        MyInformationActivity.start(app);
        Activity profile = Screen.startNext();
        profile.findViewById(R.id.toolbar_action_menu_layout).performClick();
        // A wait that never succeeds, used only to let one second pass so the popup menu is shown.
        Screen.waitFor(() -> false, 1);
        // The toolbar's menu opens as a popup window, so its items are found through the
        // application's latest popup rather than the activity.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.layout_item).performClick();
        Activity passwd = Screen.startNext();
        assertTrue(Screen.texts(passwd).contains("修改登录密码"));
        amend(passwd, "13911000301", "secret88");
        assertTrue(toast("密码修改成功，请重新登录"));
        // Success both finishes the password screen and signs the user out.
        assertTrue(passwd.isFinishing() && !AccountStore.isLoggedIn(app));
        Activity login = Screen.startNext();
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.phone_input, "13911000301");
        type(login, R.id.password_input, "secret77");
        login.findViewById(R.id.login_button).performClick();
        // The old password is refused once the change has gone through.
        assertTrue(toast("手机号或密码错误"));
        type(login, R.id.password_input, "secret88");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(Screen.waitFor(login::isFinishing, 10));
        // After the login screen finishes, the stored user is this number's.
        assertEquals("13911000301", AccountStore.loadUserInfo(app).mobile);
    }

    @Test
    public void recoverFromLoginScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Accounts.signIn("13911000302", "secret77");
        // Signing in then out leaves a known account and password, and no session.
        AccountStore.logout(app);
        LoginActivity.start(app);
        Activity login = Screen.startNext();
        login.findViewById(R.id.login_forgot_password).performClick();
        Activity find = Screen.startNext();
        assertTrue(Screen.texts(find).contains("找回密码"));
        // "12345678" is all digits, so the screen refuses it before any request.
        amend(find, "13911000302", "12345678"); // the code's own check first
        assertTrue(toast("密码不能为纯数字"));
        // Only the password is retyped, because the number and code typed by amend stay in their
        // fields for the second press of "完成".
        type(find, R.id.et_motify_passwd_new, "secret99");
        find.findViewById(R.id.tv_common_done).performClick();
        assertTrue(Screen.waitFor(find::isFinishing, 10));
        // A finished recovery starts a fresh login screen, where the new password signs in.
        Activity login2 = Screen.startNext();
        type(login2, R.id.phone_input, "13911000302");
        type(login2, R.id.password_input, "secret99");
        login2.findViewById(R.id.login_button).performClick();
        assertTrue(Screen.waitFor(login2::isFinishing, 10));
        assertTrue(AccountStore.isLoggedIn(app));
    }
}
