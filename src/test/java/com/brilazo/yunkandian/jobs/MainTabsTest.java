/*
 * Checks MainActivity's bottom tabs. Each tab shows exactly one fragment. Back from another tab
 * returns to the watch tab, where the first back warns and the second exits. Re-tapping the watch
 * tab scrolls its recommended feed back to the top, and two launches ask the launcher for the
 * desktop shortcut only once. open builds a fresh MainActivity from an explicit intent, shown
 * finds the single visible fragment in the support fragment manager, and back sends a back
 * key-down straight to onKeyDown. Shortcut requests are counted from the broadcasts that the
 * shadow application recorded.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.fragment.NewMineFragment;
import com.brilazo.yunkandian.fragment.RankGrounpFragment;
import com.brilazo.yunkandian.fragment.RecommandFragment;
import com.brilazo.yunkandian.fragment.SearchFragment;
import com.brilazo.yunkandian.fragment.SubscribeFragment;
import com.brilazo.yunkandian.fragment.WatchGroupFragment;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's five tabs, re-tap, back and double back, the desktop shortcut. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    static {
        // Starts the backend when the class loads, so the tab screens' requests have a server
        // before the first test builds MainActivity.
        Backend.start();
    }

    private static MainActivity open() {
        // An explicit intent for MainActivity is passed, as a launch from LunchActivity would
        // supply one.
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().get();
    }

    /** The fragment shown in the tab host (one at a time). */
    private static Fragment shown(MainActivity main) {
        Screen.waitFor(() -> true, 1);
        Fragment visible = null;
        // getFragments() can contain null entries, so those are skipped. The assertion fails as
        // soon as a second visible fragment appears, so the result is the only visible one, or
        // null if none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }

    private static boolean back(MainActivity main) {
        // Returns what onKeyDown reports: true when MainActivity handled the back key itself.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsShowTheirScreensAndBackLeadsOut() {
        MainActivity main = open();
        // A freshly opened MainActivity starts on the watch tab.
        assertTrue(shown(main) instanceof WatchGroupFragment);
        // The two arrays pair by index; for example, main_tab_rank at index 1 must show
        // RankGrounpFragment.
        int[] tabs = {R.id.main_tab_subscribe, R.id.main_tab_rank, R.id.main_tab_group_list, R.id.main_tab_mine};
        Class<?>[] screens = {SubscribeFragment.class, RankGrounpFragment.class, SearchFragment.class, NewMineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(screens[i], shown(main).getClass());
        }
        // The mine tab was tapped last, so its label is the selected one.
        assertTrue(main.findViewById(R.id.main_tab_mine_text).isSelected());
        // back from another tab returns to the watch tab
        assertTrue(back(main));
        assertTrue(shown(main) instanceof WatchGroupFragment);
        assertTrue(main.findViewById(R.id.main_tab_watchitem_text).isSelected());
        // on the watch tab, the first back only warns, the second exits
        assertTrue(back(main));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The return value is not checked here; the second back is judged only by the activity
        // finishing.
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void reTappingTheWatchTabScrollsItsFeedToTheTop() {
        MainActivity main = open();
        WatchGroupFragment watch = (WatchGroupFragment) shown(main);
        List<RecyclerView> feed = new ArrayList<>();
        // Polls for up to 10 seconds for a RecommandFragment child of the watch fragment whose
        // recycle_view adapter holds more than six items, enough to scroll away from the first.
        // The lambda cannot assign a local variable, so the match is handed out through the feed
        // list.
        assertTrue(Screen.waitFor(() -> {
            for (Fragment f : watch.getChildFragmentManager().getFragments()) {
                if (f instanceof RecommandFragment && f.getView() != null) {
                    RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.recycle_view);
                    if (list.getAdapter() != null && list.getAdapter().getItemCount() > 6) {
                        feed.add(list);
                        return true;
                    }
                }
            }
            return false;
        }, 10));
        RecyclerView list = feed.get(0);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Scrolls to the last item, then waits up to 2 seconds for the layout to place an item
        // other than the first at the top.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screen.waitFor(() -> layout.findFirstVisibleItemPosition() > 0, 2);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        // The watch tab is already showing, so this tap is a re-tap. It must bring item 0 back to
        // the top without replacing the fragment, which the identity check after it confirms.
        main.findViewById(R.id.main_tab_watchitem).performClick();
        assertTrue(Screen.waitFor(() -> layout.findFirstVisibleItemPosition() == 0, 2));
        assertTrue(shown(main) == watch);
    }

    @Test
    public void desktopShortcutIsAskedForOnce() {
        // Two separate launches are made; the shortcut request must not be repeated on the second
        // one.
        open();
        open();
        int asked = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Every INSTALL_SHORTCUT broadcast is counted, and each must point its shortcut at
            // LunchActivity under the app's label.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                asked++;
                Intent target = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                assertEquals("com.brilazo.yunkandian.activity.LunchActivity", target.getComponent().getClassName());
                assertEquals("云看点", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            }
        }
        assertEquals(1, asked);
    }
}
