/*
 * Drives the app's launcher entry under Robolectric on a first run and on later runs. On a first
 * run the guide pager's last page leads to the main screen and saves the guide flag. On later runs
 * the splash loads an ad from the backend: tapping it opens the web view and cancels the move to
 * main, and otherwise the splash delay alone opens main. Each test builds LunchActivity from the
 * package's own launch intent and reads the shadow application's started-activity queue to see
 * where the screen went. The flag saved through PrefsHelper decides which of the two paths the
 * splash takes.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.LunchActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.util.PrefsHelper;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher icon opens the guide on the first run, the splash with the server's ad later. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    static {
        // Runs when the class loads, so the backend is serving before any LunchActivity is built
        // and sends its ad request.
        Backend.start();
    }

    private static Activity launch() {
        // Resolves the launch intent from the manifest, so the next assertion checks that the
        // launcher really opens LunchActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LunchActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its delayed
        // work and requests are already queued when the test gets it.
        return Robolectric.buildActivity(LunchActivity.class, launcher).setup().get();
    }

    /** Runs what is due on the main looper without moving its clock on, until the condition holds. */
    private static boolean idleUntil(java.util.function.BooleanSupplier condition, int seconds) {
        // Wall-clock deadline; for example, 5 seconds gives now plus 5000 ms, and multiplying by
        // 1000L keeps the product in long arithmetic.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Only tasks already due run here, so posted delays such as the splash timer stay
            // pending while callbacks from network threads get delivered; the sleep gives those
            // threads time to post.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt counts as the condition not being met.
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the oldest intent from the shadow application's queue of started activities, or null
     * when nothing was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunGuideEntersMain() {
        Activity lunch = launch();
        ViewPager guide = (ViewPager) lunch.findViewById(R.id.view_pager);
        assertTrue(guide.isShown());
        View enter = null;
        // Moves to the last guide page, then scans each child page for a visible guide_enter view;
        // the loop keeps the last visible one it finds.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        for (int i = 0; i < guide.getChildCount(); i++) {
            View link = guide.getChildAt(i).findViewById(R.id.guide_enter);
            if (link.getVisibility() == View.VISIBLE) {
                enter = link;
            }
        }
        enter.performClick();
        // One tap must start MainActivity, finish the splash and save the guide flag, so that the
        // next launch goes to the ad path.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lunch.isFinishing());
        assertTrue(PrefsHelper.isGuide(lunch));
    }

    @Test
    public void laterRunShowsTheAdAndItsLink() {
        // With the guide already marked as seen, LunchActivity goes straight to the splash.
        PrefsHelper.saveGuide(RuntimeEnvironment.getApplication(), true);
        Activity lunch = launch();
        ImageView ad = (ImageView) lunch.findViewById(R.id.iv_lunch_advertisement);
        // the answer and the picture arrive within the splash delay, as on a device; Glide fades the
        // downloaded picture in over its placeholder
        assertTrue(idleUntil(() -> ad.hasOnClickListeners() && ad.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) ad.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable, 5));
        // back is swallowed on the splash
        lunch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(lunch.isFinishing());
        ad.performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The ad link lies under the backend's "a/" path, built on the base address that
        // Backend.start() returns.
        assertTrue(web.getStringExtra(WebViewActivity.EXTRA_URL).startsWith(Backend.start() + "a/"));
        assertTrue(web.getBooleanExtra("_isLunch", false));
        assertNotNull(web.getStringExtra("_title"));
        assertTrue(lunch.isFinishing());
        // the tap cancelled the splash delay: no main screen follows
        Screen.waitFor(() -> false, 4);
        assertEquals(null, nextStarted());
    }

    @Test
    public void laterRunOpensMainAfterTheDelay() {
        PrefsHelper.saveGuide(RuntimeEnvironment.getApplication(), true);
        Activity lunch = launch();
        // Allows up to 6 seconds for the splash delay to finish the screen on its own.
        assertTrue(Screen.waitFor(() -> lunch.isFinishing(), 6));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
