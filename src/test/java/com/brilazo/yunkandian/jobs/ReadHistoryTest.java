package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.ReadHisActivity;
import com.brilazo.yunkandian.server.BackgroundServer;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.util.CommonUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadHistoryTest {
    static {
        Backend.start();
    }

    /** Taps the day of this month in the calendar's full month grid (cells 1/7 of the width, rows 48dp under a 24dp header). */
    private static void tapDay(View calendar, int day) {
        // the frame the screen draws (Robolectric draws none): the calendar lays out its days in onDraw
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float cellWidth = calendar.getResources().getDisplayMetrics().widthPixels / 7f;
        float x = (cell % 7 + 0.5f) * cellWidth;
        float y = CommonUtils.dpToPx(calendar.getContext(), 24) + (cell / 7 + 0.5f) * CommonUtils.dpToPx(calendar.getContext(), 48);
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Nothing read gets the empty answer (40020); today's reads from the server; another day; "今天" comes back. */
    @Test
    public void readingHistory() {
        Accounts.signIn("13913000032", "pass1332");
        Activity empty = Robolectric.buildActivity(ReadHisActivity.class, new Intent()).setup().get();
        assertTrue(Screen.waitFor(() -> Screen.texts(empty).contains("没有阅读文章"), 5));

        Accounts.signIn("13913000031", "pass1331");
        // the app's read upload (BackgroundServer), as it reports the articles read
        Intent reads = new Intent(BackgroundServer.readDataAction).setClass(RuntimeEnvironment.getApplication(), BackgroundServer.class)
                .putStringArrayListExtra("_data", new ArrayList<>(Arrays.asList("1010", "1019")));
        Robolectric.buildIntentService(BackgroundServer.class, reads).create().handleIntent();

        Activity his = Robolectric.buildActivity(ReadHisActivity.class, new Intent()).setup().get();
        String[] titles = {"人生没有白走的路，每一步都算数", "人类首次拍到黑洞照片背后的故事"};
        assertTrue(Screen.waitFor(() -> Screen.texts(his).containsAll(Arrays.asList(titles)), 5));

        his.findViewById(R.id.date_layout).performClick(); // the whole month
        Screen.waitFor(() -> false, 1);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (today > 1) { // on the 1st the month has no earlier day to pick
            tapDay(his.findViewById(R.id.calendarview), today - 1);
            assertTrue(Screen.waitFor(() -> Screen.texts(his).contains("没有阅读文章"), 5));
        }

        his.findViewById(R.id.today_layout).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(his).containsAll(Arrays.asList(titles)), 5));
    }
}
