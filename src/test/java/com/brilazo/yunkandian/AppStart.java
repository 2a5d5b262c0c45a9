package com.brilazo.yunkandian;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host (README: "Start the app"), not one of the tests: Robolectric creates MyApplication
 * and the launcher activity, the main looper runs, each screen the app opens is started in turn, and what each
 * screen shows is printed, until the main screen's first tab. On a first run the guide shows; its enter link
 * is tapped as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static {
        if (System.getProperty("yunkandian.host") != null) {
            Backend.pointAt(System.getProperty("yunkandian.host"));
        }
    }

    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get();
        for (int step = 0; step < 5 && !(screen instanceof MainActivity); step++) {
            Screen.waitFor(() -> false, 4);
            print(screen);
            ViewPager guide = (ViewPager) screen.findViewById(R.id.view_pager);
            if (guide != null && guide.isShown()) {
                // the user swipes to the guide's last page and taps its enter link
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                for (int i = 0; i < guide.getChildCount(); i++) {
                    View enter = guide.getChildAt(i).findViewById(R.id.guide_enter);
                    if (enter != null && enter.getVisibility() == View.VISIBLE) {
                        enter.performClick();
                    }
                }
            }
            Activity next = Screen.startNext();
            if (next != null) {
                screen = next;
            }
        }
        Screen.waitFor(() -> false, 6);
        print(screen);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launcher) {
        try {
            return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Screen.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
