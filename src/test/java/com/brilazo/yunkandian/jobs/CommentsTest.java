/*
 * Exercises the comment screen for article 1033 against the test backend: paging, replies,
 * posting, voting, and the logged-out and unknown-article cases. Comments are seeded through
 * post() under one account, then the screen is opened under another. list() reads row contents
 * straight from the RecyclerView's adapter, so it sees rows that are off screen. tapRow() and
 * text() need the row bound and visible, so they scroll to it first. Posts and votes are checked
 * again on a freshly opened screen after the first one is finished.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.NewsCommentActivity;
import com.brilazo.yunkandian.adpater.CommentActionAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.NewsCommentInfo;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An article's comments in NewsCommentActivity, as the article screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    static {
        // Runs once when the class loads, before any test posts or opens a screen.
        Backend.start();
    }

    /**
     * Every post and every opened screen in this class uses this article id.
     */
    static final String GID = "1033";

    /** Another reader's comment (cmtid 0) or reply, sent to the comment host under his session. */
    static long post(String content, long cmtid) throws Exception {
        RequestParams params = new RequestParams();
        params.put("gid", GID);
        params.put("content", content);
        // 0 makes a top-level comment; any other value is the id of the comment being replied to.
        params.put("cmtid", cmtid);
        String answer = Accounts.postPlain(ServerApi.putCommentUrl, params);
        // The new comment's id, taken from data.id in the answer.
        return new JSONObject(answer).getJSONObject("data").getLong("id");
    }

    static NewsCommentActivity open() {
        NewsCommentActivity.start(RuntimeEnvironment.getApplication(), GID, "组图：十种健康早餐搭配");
        return (NewsCommentActivity) Screen.startNext();
    }

    static RecyclerView recycler(NewsCommentActivity a) {
        return (RecyclerView) a.findViewById(R.id.list_view);
    }

    /** The contents of the list's rows, in order. */
    static List<String> list(NewsCommentActivity a) {
        CommentActionAdapter adapter = (CommentActionAdapter) recycler(a).getAdapter();
        List<String> out = new ArrayList<>();
        // Reads rows until getItem returns null, in adapter order; with no adapter yet the list is
        // empty.
        for (int i = 0; adapter != null && adapter.getItem(i) != null; i++) {
            out.add(adapter.getItem(i).content);
        }
        return out;
    }

    static NewsCommentInfo item(NewsCommentActivity a, String content) {
        CommentActionAdapter adapter = (CommentActionAdapter) recycler(a).getAdapter();
        // A content that is not listed gives index -1 here.
        return adapter.getItem(list(a).indexOf(content));
    }

    /** Scrolls the row into view and taps it, which opens its menu. */
    static View tapRow(NewsCommentActivity a, String content) {
        RecyclerView rv = recycler(a);
        // Scrolls to the row's adapter position, then waits until its text is bound and visible.
        rv.scrollToPosition(list(a).indexOf(content));
        assertTrue(Screen.waitFor(() -> text(rv, content) != null, 5));
        View row = text(rv, content);
        // Climbs from the TextView up to the row's root_layout, which takes the click.
        while (row.getId() != R.id.root_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The visible TextView under v that shows text. */
    static View text(View v, String text) {
        // Leaves are TextViews or invisible views. For an invisible view the && stops before the
        // cast, so other view types never reach it.
        if (v.getVisibility() != View.VISIBLE || v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(text) ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void send(NewsCommentActivity a, String text) {
        EditText edit = (EditText) a.findViewById(R.id.edittext);
        edit.requestFocus();
        edit.setText(text);
        // Clears earlier toasts so an old 发送成功 can't satisfy the next wait.
        ShadowToast.reset();
        a.findViewById(R.id.send_icon).performClick();
    }

    @Test
    public void listsPostsRepliesVotesAndLoadsMore() throws Exception {
        Accounts.signIn("13910000101", "secret1");
        long first = post("第一条评论", 0);
        // Seeds one comment with four replies, then 评论2 to 评论11, for 11 top-level comments in all.
        for (int i = 1; i <= 4; i++) {
            post("回复" + i, first);
        }
        for (int i = 2; i <= 11; i++) {
            post("评论" + i, 0);
        }
        Accounts.signIn("13910000102", "secret2");
        // A second account opens the screen, so the votes below are not cast on its own comments.
        NewsCommentActivity a = open();
        assertTrue(Screen.waitFor(() -> list(a).size() > 0, 10));
        // Newest first, so the last one posted leads.
        assertEquals("评论11", list(a).get(0));
        // The first page holds 10 rows: 评论11 down to 评论2.
        assertEquals(10, list(a).size()); // one page

        // scrolled to the end, the next page comes: the first comment with its first replies
        RecyclerView rv = recycler(a);
        // Scrolling to the last row makes the screen load the next page.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(Screen.waitFor(() -> list(a).contains("回复3"), 10));
        // The second page puts the first comment at row 10 and its first three replies at rows 11
        // to 13.
        assertEquals(List.of("第一条评论", "回复1", "回复2", "回复3"), list(a).subList(10, 14));
        // Row 13 is 回复3; the more-replies link follows it.
        rv.scrollToPosition(13);
        assertTrue(Screen.waitFor(() -> text(rv, "查看更多回复") != null, 5));
        ((View) text(rv, "查看更多回复").getParent()).performClick();
        // The link loads the rest of the replies, here 回复4.
        assertTrue(Screen.waitFor(() -> list(a).contains("回复4"), 10));

        send(a, "早餐很重要");
        assertTrue(Screen.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        // The new top-level comment goes to the top of the list.
        assertEquals("早餐很重要", list(a).get(0));

        // Choosing R.id.report in the first comment's menu before sending makes the next post land
        // among its replies.
        tapRow(a, "第一条评论").findViewById(R.id.report).performClick();
        send(a, "我也来回复");
        assertTrue(Screen.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        // The reply is placed straight after the last existing reply, 回复4.
        assertEquals(list(a).indexOf("回复4") + 1, list(a).indexOf("我也来回复"));

        // Each vote answers with its own toast.
        tapRow(a, "评论11").findViewById(R.id.support).performClick();
        assertEquals("顶贴成功", ShadowToast.getTextOfLatestToast());
        tapRow(a, "评论10").findViewById(R.id.oppose).performClick();
        assertEquals("踩贴成功", ShadowToast.getTextOfLatestToast());

        // the votes were counted by the server: a new visit shows them, and they can't be given twice
        a.finish();
        NewsCommentActivity again = open();
        assertTrue(Screen.waitFor(() -> list(again).size() > 0, 10));
        // The reopened screen lists the comment sent above first.
        assertEquals("早餐很重要", list(again).get(0));
        // The counts come back from the server with the comments.
        assertEquals(1, item(again, "评论11").support);
        assertEquals(1, item(again, "评论10").opposition);
        // A comment already supported has its support button disabled.
        assertFalse(tapRow(again, "评论11").findViewById(R.id.support).isEnabled());
    }

    @Test
    public void unknownArticleOffersRetry() {
        NewsCommentActivity.start(RuntimeEnvironment.getApplication(), "999999", "已删除的文章");
        Activity a = Screen.startNext();
        // An unknown article shows the tap-to-reload text.
        assertTrue(Screen.waitFor(() -> Screen.texts(a).contains("点击屏幕,重新加载"), 10));
    }

    @Test
    public void sendingWhileLoggedOutAsksForLogin() {
        NewsCommentActivity a = open();
        send(a, "没登录也想说两句");
        // No account is signed in, so sending gives 请先登录 and opens the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
