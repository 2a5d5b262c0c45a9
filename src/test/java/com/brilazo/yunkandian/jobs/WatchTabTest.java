/*
 * Robolectric tests of the main screen's first tab against the test backend. The tabs come from
 * the channel list saved with NewsTagUtil, which has to be saved before startMain because the
 * screen reads it at setup. Each tab is a page of the WatchAdpapter pager with its own
 * RecyclerView. openChannel clicks a tab, and row scrolls a list to a row. drag replays a long
 * press plus the system drag events, so the channel manager's reordering can be driven. The tests
 * cover tab order and defaults, the cache and the next page, the screen each item kind opens, and
 * editing channels in the manager.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.WatchAdpapter;
import com.brilazo.yunkandian.fragment.RecommandFragment;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.member.NewsTagUtil;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.view.indicator.PagerSlidingTabStrip;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

/** The watch tab, channel lists and channel management: the first tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchTabTest {
    static {
        Backend.start();
    }

    /**
     * startMain replaces this field each time. aCachedFullPageGoesOnToThePageAfter starts the
     * screen twice, and the second instance is the one checked.
     */
    private MainActivity main;

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A never-true condition runs the looper for the full second, so the tabs and pages fill.
        Screen.waitFor(() -> false, 1);
    }

    private List<String> tabs() {
        return Screen.texts(((PagerSlidingTabStrip) main.findViewById(R.id.watch_tabs)).getContent());
    }

    /** Taps the channel's tab and returns its page's list once it shows rows. */
    private RecyclerView openChannel(String name) {
        ViewGroup strip = (ViewGroup) ((PagerSlidingTabStrip) main.findViewById(R.id.watch_tabs)).getContent();
        // A name that is not among the tabs gives index -1, and getChildAt then returns null, so
        // the click fails.
        int index = tabs().indexOf(name);
        strip.getChildAt(index).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.watch_pager);
        // Clicking a tab must move the pager to the page at the same index.
        assertEquals(index, pager.getCurrentItem());
        View page = ((WatchAdpapter) pager.getAdapter()).getFragment(index).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        // More than one item is needed because a list holding only its footer has a count of 1.
        assertTrue(Screen.waitFor(() -> list.getAdapter().getItemCount() > 1, 20));
        return list;
    }

    /** Scrolls the list until a row shows the text, and returns that row. */
    static View row(RecyclerView list, String text) {
        // Each adapter position is scrolled to, and the looper idles 50 ms so the list lays out.
        // The attached children are then scanned. The first attached child showing the text is
        // returned, not necessarily the one at position i, and null is returned after the last
        // position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int c = 0; c < list.getChildCount(); c++) {
                if (Screen.texts(list.getChildAt(c)).contains(text)) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    private Intent tap(RecyclerView list, String title) {
        row(list, title).performClick();
        // getNextStartedActivity removes the intent, so each tap reads only the screen it started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tabsAreTheSavedChannelsOverTheFeedAndTheirLists() {
        NewsTagUtil.saveHistory("推荐,笑话,科普", RuntimeEnvironment.getApplication());
        startMain();
        assertEquals(Arrays.asList("推荐", "笑话", "科普"), tabs());
        ViewPager pager = (ViewPager) main.findViewById(R.id.watch_pager);
        // The first tab, "推荐", is served by a RecommandFragment page.
        assertTrue(((WatchAdpapter) pager.getAdapter()).getFragment(0) instanceof RecommandFragment);
        RecyclerView jokes = openChannel("笑话");
        assertTrue(row(jokes, "笑到肚子疼的十个冷笑话") != null);
        // A channel's list shows only its own articles: the science article appears under "科普",
        // not under "笑话".
        assertTrue(row(jokes, "为什么天空是蓝色的？一分钟带你看懂") == null);
        assertTrue(row(openChannel("科普"), "为什么天空是蓝色的？一分钟带你看懂") != null);
    }

    /** A channel shown again comes from the cache, a full page of ten; scrolling on loads the server's page 2. */
    @Test
    public void aCachedFullPageGoesOnToThePageAfter() {
        NewsTagUtil.saveHistory("推荐,养生", RuntimeEnvironment.getApplication());
        startMain();
        // 11 is ten cached articles plus the footer. Scrolling to the footer on the second start
        // must load more items from the server.
        assertEquals(11, openChannel("养生").getAdapter().getItemCount()); // ten articles and the footer
        startMain();
        RecyclerView again = openChannel("养生");
        again.smoothScrollToPosition(again.getAdapter().getItemCount() - 1);
        assertTrue(Screen.waitFor(() -> again.getAdapter().getItemCount() > 11, 10));
    }

    @Test
    public void aSavedListOfUnknownNamesGivesTheDefaultChannels() {
        // A saved list whose names match no channel falls back to the six default channels in this
        // order.
        NewsTagUtil.saveHistory("娱乐,体育", RuntimeEnvironment.getApplication());
        startMain();
        assertEquals(Arrays.asList("推荐", "养生", "生活", "育儿", "鸡汤", "时事"), tabs());
    }

    @Test
    public void eachKindOfChannelItemOpensItsScreen() {
        startMain();
        RecyclerView life = openChannel("生活");
        Intent article = tap(life, "厨房里的十个小妙招，省时又省力");
        // Each kind of item opens its own activity with its own extras: _info for articles and
        // pictures, EXTRA_URL for web items, and _id for topics.
        assertEquals("1012", ((NewsInfo) opened(article, "NewsWebActivity").getParcelableExtra("_info")).id);
        Intent pictures = tap(life, "组图：春日花海美不胜收");
        assertEquals("1030", ((NewsInfo) opened(pictures, "NewsThumbnailActivity").getParcelableExtra("_info")).id);
        Intent web = tap(life, "活动：晒出你的家居好物");
        assertTrue(opened(web, "WebViewActivity").getStringExtra("EXTRA_URL").endsWith("/a/1039.html"));
        Intent topic = tap(openChannel("时事"), "专题：关注城市交通发展");
        assertEquals("1035", opened(topic, "SpecialActivity").getStringExtra("_id"));
    }

    private static Intent opened(Intent intent, String screen) {
        // The started component must be the named class in the app's activity package.
        assertEquals("com.brilazo.yunkandian.activity." + screen, intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void channelManagerReordersAddsAndRemovesAndTheTabShowsTheNewOrder() {
        Activity manage = openManager();
        RecyclerView selected = (RecyclerView) manage.findViewById(R.id.rv_selected);
        RecyclerView candidates = (RecyclerView) manage.findViewById(R.id.rv_candidate);
        // Clicking a candidate adds "笑话" to the selected list. tv_edit turns edit mode on so
        // action_icon removes "育儿", then turns it off again before the drag.
        row(candidates, "笑话").performClick();
        manage.findViewById(R.id.tv_edit).performClick();
        row(selected, "育儿").findViewById(R.id.action_icon).performClick();
        manage.findViewById(R.id.tv_edit).performClick();
        // Dropping "笑话" on "养生" puts it just before "养生", giving the order asserted below.
        drag(row(selected, "笑话"), row(selected, "养生"));
        manage.findViewById(R.id.rl_back).performClick();
        assertTrue(manage.isFinishing());
        List<String> order = Arrays.asList("推荐", "笑话", "养生", "生活", "鸡汤", "时事");
        // The new order must show in the tabs and also be saved, as loadHistory reads it.
        assertTrue(Screen.waitFor(() -> tabs().equals(order), 5));
        assertEquals(order, NewsTagUtil.loadHistory(main));
    }

    /** The watch tab's header button opens the channel manager. */
    private Activity openManager() {
        startMain();
        main.findViewById(R.id.watch_header).performClick();
        return Screen.startNext();
    }

    /** A long press on the item, then the system's drag events as the finger moves onto the target and lets go. */
    private static void drag(View item, View target) {
        RecyclerView list = (RecyclerView) item.getParent();
        long now = SystemClock.uptimeMillis();
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        // Holding the press for 800 ms on the looper lets the long press start the drag, and the
        // cancel then ends the touch.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_CANCEL, x, y, 0));
        int[] at = new int[2];
        // Drag events are sent through the view root, so the target's centre is taken in window
        // coordinates.
        target.getLocationInWindow(at);
        float tx = at[0] + target.getWidth() / 2f, ty = at[1] + target.getHeight() / 2f;
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION,
                DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            list.getViewRootImpl().dispatchDragEvent(
                    DragEventBuilder.newBuilder().setAction(action).setX(tx).setY(ty).setResult(true).build());
            // After each drag event the looper idles 500 ms, so the list can animate before the
            // next event.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void theFirstChannelStaysFirst() {
        Activity manage = openManager();
        RecyclerView selected = (RecyclerView) manage.findViewById(R.id.rv_selected);
        // Dragging "时事" onto "推荐" must leave every tab where it was.
        drag(row(selected, "时事"), row(selected, "推荐"));
        manage.findViewById(R.id.rl_back).performClick();
        Screen.waitFor(() -> false, 1);
        assertEquals(Arrays.asList("推荐", "养生", "生活", "育儿", "鸡汤", "时事"), tabs());
    }
}
