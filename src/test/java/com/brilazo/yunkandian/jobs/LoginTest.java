package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.RegistActivity;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login, and registering as the login screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static {
        Backend.start();
    }

    /** Types into a MyEditTextView's edit box. */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id).findViewById(R.id.my_edittext)).setText(text);
    }

    /** MainActivity on its mine tab. */
    static Activity mineTab() {
        started.clear();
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
        return next();
    }

    /** Signs in on the login screen opened from the mine tab with number and password. */
    static void logIn(Activity main, String phone, String password) {
        Activity login = openLogin(main);
        type(login, R.id.phone_input, phone);
        type(login, R.id.password_input, password);
        login.findViewById(R.id.login_button).performClick();
        assertTrue(closes(login));
    }

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** As Screen.startNext, keeping the screen's controller so that once finished it can be destroyed as the system does. */
    @SuppressWarnings("unchecked")
    static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            started.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName()), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return started.get(started.size() - 1).get();
    }

    /** Finished screens go away (their receivers with them). */
    static void destroyFinished() {
        for (Iterator<ActivityController<? extends Activity>> it = started.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> screen = it.next();
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** Waits for the screen to finish, then lets the finished screens go. */
    static boolean closes(Activity screen) {
        boolean closed = Screen.waitFor(screen::isFinishing, 10);
        destroyFinished();
        return closed;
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

        signOut(main); // as Settings does; then back in with the number and password
        logIn(main, phone, "secret77");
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

    /** Signs out as SettingActivity does. */
    static void signOut(Activity main) {
        Context app = RuntimeEnvironment.getApplication();
        AccountStore.logout(app);
        AccountStore.sendLogoutBroadcast(app);
        Screen.waitFor(() -> shownName(main).equals("请登录"), 5);
    }

    /** Taps a sign-in button; WeChat answers by starting the app's WXEntryActivity, QQ and Weibo at once. */
    static void signInWith(Activity screen, int button) {
        screen.findViewById(button).performClick();
        Screen.waitFor(() -> false, 1);
        Activity wx = Screen.startNext();
        if (wx != null) {
            Screen.waitFor(wx::isFinishing, 10);
        }
    }

    /**
     * The stand-ins give this device one WeChat, one QQ and one Weibo user, and the stand-in server keeps who owns
     * them: only this test signs in or binds with them. WeChat, QQ and Weibo bound in the profile, then each
     * sign-in, WeChat twice, finds that account.
     */
    @Test
    public void thirdPartyBindingAndSignIn() {
        Context app = RuntimeEnvironment.getApplication();
        Accounts.signIn("13911000003", "secret77");
        String uid = AccountStore.getUid(app);
        Activity main = mineTab();
        main.findViewById(R.id.profile_portrait).performClick();
        Activity profile = Screen.startNext();
        int[] rows = {R.id.my_information_password_layout, R.id.my_information_bind_wechat_layout,
                R.id.my_information_bind_qq_layout};
        int[] states = {R.id.my_information_bind_password, R.id.my_information_bind_wechat,
                R.id.my_information_qq_nickname};
        for (int i = 0; i < 3; i++) {
            TextView state = profile.findViewById(states[i]);
            assertEquals("未绑定", state.getText().toString());
            signInWith(profile, rows[i]);
            assertTrue(Screen.waitFor(() -> state.getText().toString().equals("已绑定"), 10));
        }
        profile.finish();

        for (int button : new int[] {R.id.layout_qq_with_text, R.id.layout_sina_weibo_with_text,
                R.id.layout_wechat_with_text, R.id.layout_wechat_with_text}) {
            signOut(main);
            Activity login = openLogin(main);
            signInWith(login, button);
            assertTrue(closes(login));
            assertEquals("用户0003", shownName(main));
            assertEquals(uid, AccountStore.getUid(app));
        }
    }
}
