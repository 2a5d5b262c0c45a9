package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.NewsCommentActivity;
import com.brilazo.yunkandian.activity.NewsThumbnailActivity;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.view.MyViewPage;
import com.brilazo.yunkandian.view.TouchImageView;
import com.brilazo.yunkandian.view.WeiboQqShareDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J17: picture news in NewsThumbnailActivity, opened from a list item with its comment count. */
@RunWith(RobolectricTestRunner.class)
public class PictureNewsTest {
    static {
        Backend.start();
    }

    static NewsThumbnailActivity open(String id, String title, int pictures) {
        NewsInfo info = new NewsInfo();
        info.id = id;
        info.title = title;
        info.allowComment = true;
        info.showType = 16;
        NewsThumbnailActivity.start(RuntimeEnvironment.getApplication(), info, 0);
        NewsThumbnailActivity a = (NewsThumbnailActivity) Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(a).contains("1/" + pictures) && shown(a).getDrawable() != null, 10));
        return a;
    }

    /** The picture on the current page. */
    static TouchImageView shown(NewsThumbnailActivity a) {
        MyViewPage pager = (MyViewPage) a.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (TouchImageView) pager.getChildAt(i).findViewById(R.id.imageView);
            }
        }
        return null;
    }

    static void touch(View v, long time, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 300, 0));
    }

    static void menu(NewsThumbnailActivity a, String item) {
        a.findViewById(R.id.favorite_ll).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View row = findText(content, item);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pagesZoomsFavouritesSharesAndOpensComments() {
        NewsThumbnailActivity a = open("1030", "组图：春日花海美不胜收", 4);
        assertTrue(Screen.texts(a).contains("油菜花田一望无际。"));
        assertTrue(Screen.texts(a).stream().anyMatch(s -> s.matches("\\d+评论")));

        // a swipe to the left turns to the next picture
        MyViewPage pager = (MyViewPage) a.findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        touch(pager, t, MotionEvent.ACTION_DOWN, 300);
        for (int k = 1; k <= 10; k++) {
            touch(pager, t + k * 10, MotionEvent.ACTION_MOVE, 300 - k * 25);
        }
        touch(pager, t + 110, MotionEvent.ACTION_UP, 50);
        assertTrue(Screen.waitFor(() -> Screen.texts(a).contains("2/4"), 5));
        assertTrue(Screen.texts(a).contains("樱花盛开，游人如织。"));

        // a double tap zooms the picture in
        TouchImageView picture = shown(a);
        assertNotNull(picture.getDrawable());
        t = SystemClock.uptimeMillis();
        touch(picture, t, MotionEvent.ACTION_DOWN, 160);
        touch(picture, t + 50, MotionEvent.ACTION_UP, 160);
        touch(picture, t + 150, MotionEvent.ACTION_DOWN, 160);
        touch(picture, t + 200, MotionEvent.ACTION_UP, 160);
        assertTrue(Screen.waitFor(picture::isZoomed, 5));

        menu(a, "收藏");
        assertTrue(NewsDao.getInstance(a).isFavorite("1030"));
        menu(a, "分享");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WeiboQqShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        a.findViewById(R.id.bottom_ll).performClick();
        Intent comments = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1030", comments.getStringExtra("_id"));

        // shown again on reopening
        a.finish();
        menu(open("1030", "组图：春日花海美不胜收", 4), "取消收藏");
        assertFalse(NewsDao.getInstance(a).isFavorite("1030"));
    }

    @Test
    public void sharingOfflineIsRefused() {
        NewsThumbnailActivity a = open("1031", "组图：太空中看到的地球", 3);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        menu(a, "分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_title).performClick();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(cm).setActiveNetworkInfo(network);
    }
}
