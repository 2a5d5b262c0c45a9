/*
 * Drives the recommended feed through a freshly built MainActivity: openFeed waits until the
 * adapter holds rows, and the tests read the adapter's data list through titles and first rather
 * than the laid-out views. One test checks the banner header (slides, indicator dots, turning by
 * itself) and which screen each click starts before and after sign-in. The other makes the
 * server's read count change with readElsewhere, lets the looper clock pass a minute, pulls to
 * refresh, pages to the end, and builds a second MainActivity to compare against the loaded list.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.BaseListAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The recommended feed, page 0 of the watch tab. The list and pull-to-refresh code reads the wall clock (a pull
 * within a minute of the last update fetches nothing); instrumenting its packages lets that clock follow the
 * main looper's, so a test can let the minute pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.brilazo.yunkandian.listpage", "in.srain.cube.views.ptr.header"})
public class RecommendFeedTest {
    static {
        // Runs once when the class loads, before any test, so every test in this class works
        // against the same backend.
        Backend.start();
    }

    // Builds a new MainActivity on each call. Child 0 of the list is the header and a footer is
    // present while more pages remain, so more than two items means at least one article row has
    // arrived.
    private static RecyclerView openFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recycle_view);
        assertTrue(Screen.waitFor(() -> feed.getAdapter().getItemCount() > 2, 10));
        return feed;
    }

    // Takes the oldest recorded started-activity intent off the application shadow, so each click
    // that starts a screen needs exactly one call here or later checks read a stale intent.
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Reduces the component's short class name to a bare screen name, e.g.
    // ".activity.LoginActivity" becomes "LoginActivity", which is what the assertions compare
    // against.
    private static String screenOf(Intent intent) {
        return intent.getComponent().getShortClassName().replace(".activity.", "");
    }

    // Reads the adapter's backing data, so rows not yet laid out still count; any item that is not
    // a NewsInfo would throw ClassCastException here.
    private static List<String> titles(RecyclerView feed) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseListAdapter) feed.getAdapter()).data) {
            titles.add(((NewsInfo) item).title);
        }
        return titles;
    }

    // Index 0 of the data is the first article, not the header view; this throws if the data list
    // is empty.
    private static NewsInfo first(RecyclerView feed) {
        return (NewsInfo) ((BaseListAdapter) feed.getAdapter()).data.get(0);
    }

    @Test
    public void bannerTurnsByItselfAndTheShortcutsOpenTheirScreens() {
        View header = openFeed().getChildAt(0);
        ViewPager banner = (ViewPager) header.findViewById(R.id.slide_pager);
        List<String> slides = Arrays.asList("两会热点：这些民生政策与你我息息相关", "春季养生：这五种蔬菜一定要多吃",
                "新款手机发布：续航和拍照全面升级", "组图：春日花海美不胜收", "专题：关注城市交通发展", "为什么天空是蓝色的？一分钟带你看懂");
        assertEquals(slides, Screen.texts(banner));
        assertEquals(slides.size(), ((ViewGroup) header.findViewById(R.id.indicator_linear_layout)).getChildCount());
        // The page shown is read before the wait, so the check proves the pager moved on by
        // exactly one page with no touch.
        int shown = banner.getCurrentItem();
        assertTrue(Screen.waitFor(() -> banner.getCurrentItem() == shown + 1, 10));
        // Only pages currently attached to the pager are searched; clicking the matching slide
        // should start the topic screen with _id "1035".
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (Screen.texts(banner.getChildAt(i)).contains("专题：关注城市交通发展")) {
                banner.getChildAt(i).performClick();
            }
        }
        Intent topic = started();
        assertEquals("SpecialActivity", screenOf(topic));
        assertEquals("1035", topic.getStringExtra("_id"));

        // Before sign-in shortcut 1 leads to login, while shortcut 4 opens its screen without
        // asking for login.
        header.findViewById(R.id.slide_item_1).performClick();
        assertEquals("LoginActivity", screenOf(started()));
        header.findViewById(R.id.slide_item_4).performClick();
        assertEquals("SpecialClassActivity", screenOf(started()));
        Accounts.signIn("13990000601", "pass601");
        // The shortcuts and pages arrays line up by index: after sign-in each of the three
        // shortcuts must open WebViewActivity with its ServerApi URL in EXTRA_URL.
        int[] shortcuts = {R.id.slide_item_1, R.id.slide_item_2, R.id.slide_item_3};
        String[] pages = {ServerApi.signIndex2Url, ServerApi.taskIndexUrl, ServerApi.inviteUrl};
        for (int i = 0; i < 3; i++) {
            header.findViewById(shortcuts[i]).performClick();
            Intent page = started();
            assertEquals("WebViewActivity", screenOf(page));
            assertEquals(pages[i], page.getStringExtra("EXTRA_URL"));
        }
    }

    @Test
    public void feedRefreshesOnPullLoadsToTheLastPageHidesDeletedItemsAndComesBackFromTheCache() {
        RecyclerView feed = openFeed();
        // The top article is captured before readElsewhere, so top.readCount still holds the count
        // shown before the server's extra read.
        NewsInfo top = first(feed);
        readElsewhere(top.id);
        // a minute later the user pulls the list down, and it shows the new count
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        pull(feed);
        // Succeeds only if the same article stays on top with a count exactly one higher, e.g. 57
        // shown before becomes 58; without the 61 seconds idled first, the pull fetches nothing
        // and the count stays at 57.
        assertTrue(Screen.waitFor(() -> first(feed).id.equals(top.id) && first(feed).readCount == top.readCount + 1, 10));

        // More items than titles plus one means the footer is still there, so another page
        // remains; each pass scrolls to the last item to load the next page. The 5-unit wait
        // result is ignored, and the 6-pass cap ends the loop if pages keep coming.
        for (int pages = 0; pages < 6 && feed.getAdapter().getItemCount() > titles(feed).size() + 1; pages++) {
            int count = feed.getAdapter().getItemCount();
            feed.smoothScrollToPosition(count - 1);
            Screen.waitFor(() -> feed.getAdapter().getItemCount() != count, 5);
        }
        List<String> all = titles(feed);
        assertEquals(all.size() + 1, feed.getAdapter().getItemCount()); // no footer: the last page is in
        assertTrue(all.contains("科普：地震来了怎么办"));
        assertFalse(all.contains("冷笑话大全：一次看个够"));
        // Comparing against a HashSet's size proves no title appears twice across the pages.
        assertEquals(all.size(), new HashSet<>(all).size());

        // A second MainActivity must show the same titles in the same order as the fully paged
        // first one.
        RecyclerView again = openFeed();
        assertEquals(all, titles(again));
        // an article without a picture has a row of its own
        assertTrue(WatchTabTest.row(again, "老师：你为什么迟到？学生：路上有块牌子写着“学校前方，慢行”") != null);
    }

    /** Someone reads the article on another phone: the server counts one more read. */
    static void readElsewhere(String id) {
        try {
            // setDoOutput makes the connection send a body, so this is a POST of the form text
            // "id=<id>".
            HttpURLConnection post = (HttpURLConnection) new URL(ServerApi.articleDetailUrl).openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(("id=" + id).getBytes(StandardCharsets.UTF_8));
            // getResponseCode sends the request and waits for the answer; any code other than 200
            // fails the calling test, and IOException is rethrown unchecked so callers need no
            // throws clause.
            assertEquals(200, post.getResponseCode());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger on the list below the banner drags it down and lets go. */
    private static void pull(RecyclerView feed) {
        View frame = (View) feed.getParent();
        // x is the frame's horizontal centre and y the bottom of the list's second child, so the
        // finger lands below the banner header.
        float x = frame.getWidth() / 2f, y = feed.getChildAt(1).getBottom();
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart drag 60 px each, 600 px in all, and the UP at t + 220 lets go at y
        // + 600; all times derive from one uptime t so the gesture reads as continuous.
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + 600, 0));
    }
}
