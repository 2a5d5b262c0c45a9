package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.SubChildActivity;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    static {
        Backend.start();
    }

    private static void subscribed(String id, String name) {
        SubScribeInfo info = new SubScribeInfo();
        info.id = id;
        info.name = name;
        NewsDao.getInstance(RuntimeEnvironment.getApplication()).saveSubscribe(info);
    }

    /** J9: the tab lists the stored publishers; a row opens the publisher, whose toggle the tab follows. */
    @Test
    public void subscriptionsTab() {
        subscribed("101", "今日时评");
        subscribed("102", "城市晚报");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_subscribe).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(main).contains("今日时评"), 5));
        assertTrue(Screen.texts(main).contains("城市晚报"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.texts(list.getChildAt(i)).contains("今日时评")) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        Activity page = Screen.startNext();
        assertTrue(page instanceof SubChildActivity);
        assertTrue(Screen.waitFor(() -> Screen.texts(page).contains("取消订阅"), 5));
        page.findViewById(R.id.sub_favorite).performClick();
        assertTrue(Screen.texts(page).contains("立即订阅"));
        page.finish();
        assertTrue(Screen.waitFor(() -> !Screen.texts(main).contains("今日时评"), 5));
        assertTrue(Screen.texts(main).contains("城市晚报"));
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + Screen.texts(list));
    }

    /** J10: categories and their publishers from the server; a toggle subscribes; the tab shows it on return. */
    @Test
    public void addSubscriptions() {
        NewsDao dao = NewsDao.getInstance(RuntimeEnvironment.getApplication());
        for (Object info : dao.getSubscribes("-1")) {
            dao.saveSubscribe((SubScribeInfo) info);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_subscribe).performClick();
        Screen.waitFor(() -> main.findViewById(R.id.subscribe_header).isShown(), 5);
        main.findViewById(R.id.subscribe_header).performClick();
        Activity add = Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(add).contains("今日时评"), 5));
        System.out.println(Screen.texts(add));
        RecyclerView pubs = (RecyclerView) add.findViewById(R.id.recycle_view);
        row(pubs, "今日时评").findViewById(R.id.toggle_flag_group).performClick();
        assertTrue(dao.isSubscribed("101"));
        row((RecyclerView) add.findViewById(R.id.subscribe_list), "健康生活").performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(add).contains("健康养生堂"), 5));
        System.out.println(Screen.texts(add));
        add.findViewById(R.id.action_back).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(main).contains("今日时评"), 5));
    }
}
