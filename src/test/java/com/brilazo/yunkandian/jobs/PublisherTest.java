package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.SubChildActivity;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublisherTest {
    static {
        Backend.start();
    }

    /** J11: the publisher's articles, the subscribe toggle, and a desktop shortcut that reopens the page. */
    @Test
    public void publisherPage() {
        NewsDao dao = NewsDao.getInstance(RuntimeEnvironment.getApplication());
        if (dao.isSubscribed("103")) {
            dao.saveSubscribe(info());
        }
        // as SubChildActivity.start puts it, from a publisher row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubChildActivity.class)
                .putExtra("_info", info()).putExtra("_pos", 0).putExtra("_isfrom", 2);
        Activity page = Robolectric.buildActivity(SubChildActivity.class, intent).setup().get();
        assertTrue(Screen.waitFor(() -> Screen.texts(page).contains("春季养生：这五种蔬菜一定要多吃"), 5));
        assertTrue(Screen.texts(page).contains("立即订阅"));
        page.findViewById(R.id.sub_favorite).performClick();
        assertTrue(Screen.texts(page).contains("取消订阅"));
        assertTrue(dao.isSubscribed("103"));

        page.findViewById(R.id.click_area).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("健康养生堂", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        Activity again = Robolectric.buildActivity(SubChildActivity.class, shortcut).setup().get();
        assertTrue(Screen.waitFor(() -> Screen.texts(again).contains("春季养生：这五种蔬菜一定要多吃"), 5));
        assertTrue(Screen.texts(again).contains("取消订阅"));
    }

    private static SubScribeInfo info() {
        SubScribeInfo info = new SubScribeInfo();
        info.id = "103";
        info.name = "健康养生堂";
        info.account = "yangshengtang";
        info.num = "52000";
        info.count = "3";
        return info;
    }
}
