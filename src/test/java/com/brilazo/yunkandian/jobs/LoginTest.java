package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.RegistActivity;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J21 login, and J22's register as the login screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static {
        Backend.start();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id).findViewById(R.id.my_edittext)).setText(text);
    }

    /** MainActivity on its mine tab. */
    static Activity mineTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        Screen.waitFor(() -> main.findViewById(R.id.profile_portrait) != null, 5);
        return main;
    }

    static String shownName(Activity main) {
        return Screen.texts(main.findViewById(R.id.profile_name)).get(0);
    }

    /** The login screen, opened by tapping the mine tab's "请登录" avatar. */
    static Activity openLogin(Activity main) {
        main.findViewById(R.id.profile_portrait).performClick();
        return Screen.startNext();
    }

    @Test
    public void registerThenLogInWithPhone() {
        String phone = "13911000001";
        Context app = RuntimeEnvironment.getApplication();
        Activity main = mineTab();
        Activity login = openLogin(main);
        login.findViewById(R.id.register_button).performClick();
        Activity reg = Screen.startNext();
        assertTrue(reg instanceof RegistActivity);
        type(reg, R.id.phone_input, phone);
        type(reg, R.id.password_input, "secret77");
        reg.findViewById(R.id.submit_regist).performClick();
        // the code is sent, its button counts down
        assertTrue(Screen.waitFor(() -> Screen.texts(reg).contains("59秒后重新获取"), 10));
        assertTrue(Screen.texts(reg).contains("验证码已发送至" + phone));
        type(reg, R.id.phone_input, Backend.smsCode(phone, "reg"));
        reg.findViewById(R.id.submit_regist).performClick();
        assertTrue(Screen.waitFor(reg::isFinishing, 10));
        assertTrue(login.isFinishing());
        assertEquals("用户0001", shownName(main));

        // signed out (as Settings does), then back in with the number and password
        AccountStore.logout(app);
        AccountStore.sendLogoutBroadcast(app);
        Screen.waitFor(() -> shownName(main).equals("请登录"), 5);
        Activity login2 = openLogin(main);
        assertEquals(phone, ((EditText) login2.findViewById(R.id.phone_input).findViewById(R.id.my_edittext))
                .getText().toString()); // the last number is filled in
        type(login2, R.id.password_input, "secret77");
        login2.findViewById(R.id.login_button).performClick();
        assertTrue(Screen.waitFor(login2::isFinishing, 10));
        assertEquals("用户0001", shownName(main));
        assertEquals(phone, AccountStore.loadUserInfo(app).mobile);
    }

    @Test
    public void wrongPasswordGetsServerMessage() {
        Accounts.signIn("13911000002", "secret77");
        AccountStore.logout(RuntimeEnvironment.getApplication());
        LoginActivity.start(RuntimeEnvironment.getApplication());
        Activity login = Screen.startNext();
        type(login, R.id.phone_input, "13911000002");
        type(login, R.id.password_input, "secret78");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(Screen.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue(!login.isFinishing() && !AccountStore.isLoggedIn(login));
    }

    @Test
    public void weChatQqAndWeiboSignIn() {
        Context app = RuntimeEnvironment.getApplication();
        Activity main = mineTab();
        int[] buttons = {R.id.layout_wechat_with_text, R.id.layout_qq_with_text, R.id.layout_sina_weibo_with_text};
        String[] names = {"微信用户", "QQ用户", "微博用户"};
        for (int i = 0; i < 3; i++) {
            Activity login = openLogin(main);
            login.findViewById(buttons[i]).performClick();
            if (i == 0) { // WeChat answers by starting the app's WXEntryActivity
                Screen.waitFor(() -> false, 1);
                Screen.startNext();
            }
            assertTrue(names[i], Screen.waitFor(login::isFinishing, 10));
            String name = shownName(main);
            assertTrue(name, name.startsWith(names[i]));
            assertEquals(name, AccountStore.loadUserInfo(app).nickname);
            AccountStore.logout(app);
            AccountStore.sendLogoutBroadcast(app);
            Screen.waitFor(() -> shownName(main).equals("请登录"), 5);
        }
    }
}
