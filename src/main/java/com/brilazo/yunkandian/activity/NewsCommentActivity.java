/*
 * Shows the comment thread for one article, loading pages of top-level comments with their replies
 * from the server, flattening them into one list for a RecyclerView, and posting new comments or
 * replies. Loading runs onRefresh or onLoadMore → buildCommentUrl → refreshList →
 * ListController.fetch, and results arrive in onFetchResult, which parses the JSON, updates the
 * shared comments list and hands a flattened list to listController.handleResult. The comments
 * list holds only top-level items, each carrying its replies, and every displayed list is rebuilt
 * from it by flattenComments. onCreate must set title, uri, gid and the views before onPostCreate
 * builds the adapter and controller and starts the first fetch.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.CommentActionAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.FeedSort;
import com.brilazo.yunkandian.member.MessageType;
import com.brilazo.yunkandian.member.NewsCommentInfo;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.ErrorView;
import com.brilazo.yunkandian.view.NewsEditTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentActivity extends SwipeBackActivity implements PageListener {
    /**
     * Assigned to this activity in onCreate; every view, dialog and helper call below uses it.
     */
    Context context;
    private RecyclerView recyclerView;
    ImageView sendIcon;
    NewsEditTextView editText;
    CommentActionAdapter adapter;
    private LinearLayoutManager layoutManager;
    ErrorView errorView;
    ListController listController;
    AlertDialog loadingDialog;
    private LinearLayout sendLayout;
    /**
     * Top-level comments only, each with its nested replies; addComment and the reply-page branch
     * of onFetchResult mutate these items in place, then re-flatten the whole list.
     */
    ArrayList<NewsCommentInfo> comments = new ArrayList<>();

    private String title;//文章标题
    private String uri;//文章唯一标识
    private String gid;//文章id

    /**
     * Server topic id, 0 until the first top-level page is parsed; it is copied into every parsed
     * comment and sent as "topicid" when posting.
     */
    private long topicId = 0;

    /**
     * Builds the GET URL for one comment page; title and uri must already be set by onCreate. If
     * encoding fails, the empty defaults go into the URL. A commentId of 0 selects ONLYNEW with no
     * commentid parameter; any other value selects COMMENTREPLY and appends it, e.g. page 2 with
     * commentId 0 ends in "&page=2".
     */
    public String buildCommentUrl(int page, long commentId) {
        String encodedTitle = "";
        String encodedUri = "";
        try {
            encodedTitle = URLEncoder.encode(title, "UTF-8");
            encodedUri = URLEncoder.encode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String type = commentId == 0 ? MessageType.ONLYNEW.toString() : MessageType.COMMENTREPLY.toString();

        String imei = CommonUtils.getImei(context);

        String uid = AccountStore.getUid(context);
        // Only a non-empty uid is encrypted with the IMEI as key; otherwise the value goes into
        // the URL unchanged.
        if (!TextUtils.isEmpty(uid)) {
            uid = DesCipher.encrypt(imei, uid).trim();
        }

        String url = ServerApi.getCommentUrl
                + "?title=" + encodedTitle + "&uri=" + encodedUri + "&type=" + type
                + "&uid=" + uid + "&gid=" + gid + "&imei=" + imei + "&page=" + page;
        if (commentId != 0) {
            url += "&commentid=" + commentId;
        }
        return url;
    }

    //把所有的所有的二级评论转化为一级评论插入list中
    private ArrayList<NewsCommentInfo> flattenComments(ArrayList<NewsCommentInfo> comments) {
        ArrayList<NewsCommentInfo> rets = new ArrayList<>();
        rets.addAll(comments);
        for (int i = 0; i < rets.size(); i++) {
            NewsCommentInfo item = rets.get(i);
            if (item.replies != null && !item.replies.isEmpty()) {
                NewsCommentInfo lastReply = item.replies.get(item.replies.size() - 1);
                lastReply.isLast = true;
                item.hasReplies = true;
                item.replies.set(item.replies.size() - 1, lastReply);
                //转为一级评论
                rets.addAll(i + 1, item.replies);
            }
        }
        return rets;
    }


    /**
     * Puts gid under "_id" and title under "_title", the two extras onCreate reads.
     */
    public static void start(Context context, String gid, String title) {
        Intent intent = new Intent();
        intent.setClass(context, NewsCommentActivity.class);
        intent.putExtra("_id", gid);
        intent.putExtra("_title", title);
        context.startActivity(intent);
    }

    /**
     * Inserts a freshly posted comment. When isTop is set, info is a reply to the top-level
     * comment whose id equals info.commentId: it is appended to that parent's replies and the
     * whole list is re-flattened and shown as a refresh. Otherwise it becomes a new top-level
     * comment at the head.
     */
    void addComment(NewsCommentInfo info) {
        adapter.putUserName(info.uid, info.nickname);
        if (info.isTop) {
            long parentId = Long.valueOf(info.commentId);
            //这个不影响一级评论的倒序，故不修改一级评论
            for (int i = 0; i < comments.size(); i++) {
                NewsCommentInfo item = comments.get(i);
                // item.id is parsed as a long, so a non-numeric id throws NumberFormatException;
                // if no parent matches, nothing is attached but the list is still re-flattened.
                if (parentId != Long.valueOf(item.id)) {
                    Log.e("TAG", "tree this is no equal");
                    continue;
                }

                if (item.replies == null) {
                    item.replies = new ArrayList<>();
                }
                //针对二级评论后添加一条
                if (!item.replies.isEmpty()) {
                    // The new reply takes over the paging fields of the previous last reply and is
                    // recorded in quotes, so onFetchResult can later drop it when the server
                    // returns the same reply.
                    NewsCommentInfo lastReply = item.replies.get(item.replies.size() - 1);
                    lastReply.isLast = false;
                    info.isLast = true;
                    info.replyLevel = lastReply.replyLevel;
                    info.childCount = lastReply.childCount;
                    info.index = lastReply.index;

                    item.replies.add(info);

                    if (item.quotes == null) {
                        item.quotes = new ArrayList<>();
                    }
                    item.quotes.add(info);
                    item.hasReplies = true;
                } else {
                    // 没有二级评论，第一次添加二级评论
                    info.isLast = true;
                    // First reply of this parent; it is not added to quotes, and hasReplies is set
                    // by flattenComments.
                    item.replies.add(info);
                }
                comments.set(i, item);
                break;
            }
            ArrayList<NewsCommentInfo> rets = flattenComments(comments);

            // Passing true for isRefresh makes the controller replace the displayed list with the
            // full flattened one.
            listController.handleResult(rets, true, false);
            return;
        }
        // For the first comment of an empty list, the error view and footer are switched to state
        // 10 before the item is inserted.
        if (adapter.isEmpty()) {
            errorView.setState(10);
            adapter.setFooterStateSilently(10);
        }
        // Kept at index 0 so comments stays in the same newest-first order as the adapter, which
        // gets the same item next.
        comments.add(0, info);
        adapter.addComment(info);
    }

    /**
     * Tints the 24dp send icon blue while the edit box has focus and grey otherwise.
     */
    void updateSendIcon(boolean focus) {
        int size = CommonUtils.dip2px(context, 24.0F);
        int bg = focus ? Color.parseColor("#2979ff") : Color.parseColor("#b5b5b5");
        ImageLoader.loadTintedIcon(context,
                sendIcon, R.drawable.write_icon, Color.BLACK, bg, size, size);
    }

    /**
     * Built as a field initializer, so it exists before onCreate; initViews attaches it to the
     * send layout.
     */
    View.OnClickListener sendClickListener = new NewsCommentSubmitListener(this);

    /**
     * Replaces the action bar content with a custom header view; it relies on setContentView and
     * context having run in onCreate.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        View customView = View.inflate(context, R.layout.list_item_header, null);
        customView.setBackgroundResource(R.drawable.common_btn_bg);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(customView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView mTitle = (TextView) customView.findViewById(R.id.title);
        mTitle.setTextColor(Color.parseColor("#737373"));
        mTitle.setText("网友评论");

        ImageView mBack = (ImageView) customView.findViewById(R.id.back);
        int size = CommonUtils.dip2px(context, 24.0F);
        int bg = Color.parseColor("#737373");
        ImageLoader.loadTintedIcon(context, mBack, R.drawable.back_arrow, Color.BLACK, bg, size, size);
        findViewById(R.id.back_layout).setOnClickListener(new NewsCommentBackListener(this));
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        editText = (NewsEditTextView) findViewById(R.id.edit_comment);
        sendIcon = (ImageView) findViewById(R.id.image_send);
        sendLayout = (LinearLayout) findViewById(R.id.send_icon);
        errorView = (ErrorView) findViewById(R.id.error);
    }

    /**
     * The adapter needs recyclerView and editText from findViews, and the controller gets the
     * adapter, layout manager and error view before the adapter is attached. The method ends by
     * loading page 1.
     */
    private void initViews() {
        adapter = new CommentActionAdapter(context, recyclerView, editText);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        sendLayout.setOnClickListener(sendClickListener);

        listController = new ListController(this, recyclerView, layoutManager, adapter, errorView);
        listController.setListener(this);

        recyclerView.setAdapter(adapter);

        setListeners();

        onRefresh();
    }

    private void setListeners() {
        int size = CommonUtils.dip2px(context, 24.0F);
        // The watcher receives the same 24dp size that updateSendIcon uses.
        editText.addTextWatcher(new CommentTextWatcher(this,size));
        updateSendIcon(false);
        editText.setEditFocusChange(new CommentToggleListener(this));
        adapter.setListener(new NewsCommentAdapterListener(this));
        errorView.setRetryOnClik(new NewsCommentRetryListener(this));
    }

    @Override
    public void onRefresh() {
        String url = buildCommentUrl(1, 0);
        refreshList(url, true);
    }

    /**
     * Keeps the dialog in loadingDialog so sendComment and onDestroy can dismiss it later.
     */
    protected void showLoading(String text) {
        View v = View.inflate(context, R.layout.dialog_progress, null);
        ((TextView) v.findViewById(R.id.text)).setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        loadingDialog = builder.show();
    }

    /**
     * Posts the typed text as a comment or reply. Users who are not logged in are sent to the
     * login screen, and blank text is ignored. Any dialog still showing is dismissed first, so
     * loadingDialog refers to only one dialog.
     */
    final void sendComment() {
        if (!AccountStore.isLoggedIn(context)) {
            Toast.makeText(context, R.string.not_login, Toast.LENGTH_SHORT).show();
            LoginActivity.start(context);
            return;
        }
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showLoading("正在发送...");

        long commentid = 0;
        long replyid = 0;
        String uid2 = "0";

        // A position returned by refreshFooter picks the reply target. A reply target sends its
        // parent commentId as cmtid and its own id as replyid, e.g. reply "57" under comment 12
        // gives cmtid 12, replyid 57. A top-level target sends only cmtid. With no target, both
        // stay 0 and replyuid stays "0".
        int index = adapter.refreshFooter();
        if (index != RecyclerView.NO_POSITION) {
            NewsCommentInfo toComment = adapter.getItem(index);
            if (toComment != null) {
                uid2 = toComment.uid;
                if (toComment.isReply) {
                    commentid = toComment.commentId;
                    replyid = Long.valueOf(toComment.id);
                } else {
                    commentid = Long.valueOf(toComment.id);
                }
            }
        }

        RequestParams params = new RequestParams();
        // The one-argument URLEncoder.encode uses the platform default charset, unlike the
        // explicit UTF-8 calls in buildCommentUrl.
        params.put("title", URLEncoder.encode(title));
        params.put("uri", URLEncoder.encode(uri));
        params.put("content", URLEncoder.encode(text));
        params.put("topicid", topicId);
        params.put("cmtid", commentid);
        params.put("replyid", replyid);
        params.put("gid", gid);
        params.put("from", "3");

        String imei = CommonUtils.getImei(context);

        String uid = AccountStore.getUid(context);
        // Encrypted unconditionally, because the login check above guarantees a uid.
        params.put("uid", DesCipher.encrypt(imei, uid));

        params.put("replyuid", uid2);
        params.put("imei", imei);
        // The request tag is getCacheKey() + 1, i.e. "NewsCommentActivity1", the same string
        // onDestroy uses to cancel it. The reply is handled by SendResponseCallback.
        HttpHelper.postWithTag(context, ServerApi.putCommentUrl, params, new SendResponseCallback(this), getCacheKey() + 1);
    }

    public void refreshList(String url, boolean isRefresh) {
        // Passes -1, the value of RecyclerView.NO_POSITION, which onFetchResult treats as a
        // top-level page.
        listController.fetch(url, isRefresh, -1);
    }

    @Override
    public void onFetchResult(String response, boolean isRefresh, Object tag) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.getBoolean("status");
            if (status) {

                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject jsonRecord = dataObject.getJSONObject("records");

                // The tag must be an Integer. NO_POSITION means a top-level page, and any other
                // value is an index into comments whose reply page is being merged.
                int index = (int) tag;
                if (index != RecyclerView.NO_POSITION) {
                    JSONArray array = dataObject.getJSONArray("replys");//二级列表解析
                    Map<String, String> userNames = new HashMap<>();
                    ArrayList<NewsCommentInfo> newReplyList = new ArrayList<NewsCommentInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject newsObject = array.getJSONObject(i);
                        NewsCommentInfo newsCommentInfo = NewsCommentInfo.fromJson(newsObject, true);
                        newsCommentInfo.topicId = topicId;
                        newReplyList.add(newsCommentInfo);
                        userNames.put(newsCommentInfo.id, newsCommentInfo.nickname);
                    }

                    NewsCommentInfo item = comments.get(index);
                    if (item != null) {
                        ((NewsCommentInfo) item.replies.get(item.replies.size() - 1)).isLast = false;
                        // Drops locally posted replies that the server page now returns, so they
                        // don't show twice. Example: local reply "90" added by addComment, server
                        // page contains "90": the local copy is removed and the server copy
                        // appended.
                        if (item.quotes != null && !item.quotes.isEmpty()) {
                            for (int j = 0; j < newReplyList.size(); j++) {
                                NewsCommentInfo info = newReplyList.get(j);
                                for (int k = 0; k < item.quotes.size(); k++) {
                                    NewsCommentInfo secondV = item.quotes.get(k);
                                    if (TextUtils.equals(info.id, secondV.id)) {
                                        item.replies.remove(secondV);
                                    }
                                }
                            }
                        }
                        item.replies.addAll(newReplyList);
                        comments.set(index, item);
                        adapter.addUserNames(userNames);
                        ArrayList<NewsCommentInfo> rets = flattenComments(comments);
                        listController.handleResult(rets, true, false);
                    }
                } else {//一级列表解析
                    // Reads topicid and paging; page_current 2 of page_total 3 leaves hasMore
                    // true, 3 of 3 sets it false.
                    topicId = dataObject.getLong("topicid");
                    JSONObject pageObject = dataObject.getJSONObject("page");
                    int pageTotal = pageObject.getInt("page_total");
                    int pageCurrent = pageObject.getInt("page_current");
                    pageObject.getInt("page_total");


                    listController.setPage(pageCurrent);
                    boolean hasMore = pageCurrent < pageTotal;
                    listController.setHasMore(hasMore);

                    JSONArray array = dataObject.getJSONArray("comments");
                    ArrayList<NewsCommentInfo> newList = new ArrayList<NewsCommentInfo>();
                    Map<String, String> userNames = new HashMap<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject newsObject = array.getJSONObject(i);
                        JSONObject commentObject = newsObject.getJSONObject("comment");
                        NewsCommentInfo info = NewsCommentInfo.fromJson(commentObject, false);

                        userNames.put(info.id, info.nickname);
                        info.topicId = topicId;

                        // row_total, page_total and page_current of this comment's reply paging,
                        // stored on each reply as index, replyLevel and childCount. All stay 0
                        // without a "page" object, which also skips the reply block below.
                        int r = 0;
                        int c = 0;
                        int d = 0;
                        if (!commentObject.isNull("page")) {
                            JSONObject json = commentObject.getJSONObject("page");
                            r = json.getInt("row_total");
                            c = json.getInt("page_total");
                            d = json.getInt("page_current");
                        }

                        // "records" maps comment ids to an int. A value of 1 sets hasImage, 2 sets
                        // isDeleted on top-level comments, and a missing id clears hasImage and
                        // imageCount.
                        if (!jsonRecord.isNull(info.id)) {
                            info.imageCount = jsonRecord.getInt(info.id);
                            info.hasImage = info.imageCount == 1;
                            info.isDeleted = info.imageCount == 2;
                        } else {
                            info.hasImage = false;
                            info.imageCount = 0;
                        }

                        info.replyCount = r;//二级的条数
                        // Replies are parsed only when a "reply" array exists and row_total is
                        // positive. Replies with empty content are dropped, but their nicknames
                        // are still recorded.
                        if (!newsObject.isNull("reply") && info.replyCount > 0) {
                            JSONArray reply = newsObject.getJSONArray("reply");
                            ArrayList<NewsCommentInfo> infoList = new ArrayList<>();
                            for (int j = 0; j < reply.length(); j++) {
                                JSONObject subObject = reply.getJSONObject(j);
                                NewsCommentInfo subInfo = NewsCommentInfo.fromJson(subObject, true);
                                subInfo.replyLevel = c;
                                subInfo.index = r;
                                subInfo.childCount = d;
                                subInfo.topicId = topicId;

                                if (!jsonRecord.isNull(subInfo.id)) {
                                    subInfo.imageCount = jsonRecord.getInt(subInfo.id);
                                    subInfo.hasImage = subInfo.imageCount == 1;
                                } else {
                                    subInfo.hasImage = false;
                                    subInfo.imageCount = 0;
                                }
                                if (!TextUtils.isEmpty(subInfo.content)) {
                                    infoList.add(subInfo);
                                }
                                userNames.put(subInfo.id, subInfo.nickname);
                            }
                            info.replies = infoList;
                            if (info.replies != null && !info.replies.isEmpty()) {
                                info.hasReplies = true;
                            }
                        }
                        // 只保留有内容且为默认排序的评论
                        if (TextUtils.isEmpty(info.content)) {
                            continue;
                        }
                        if (info.sortType == FeedSort.defaults.ordinal()) {
                            newList.add(info);
                        }
                    }

                    // A refresh replaces comments and the adapter's name map, and a load-more
                    // appends to both.
                    if (isRefresh) {
                        adapter.setUserNames(userNames);
                        comments.clear();
                        comments.addAll(newList);
                    } else {
                        comments.addAll(newList);
                        adapter.addUserNames(userNames);
                    }
                    // Only the new page is flattened, since comments already holds the earlier
                    // pages.
                    ArrayList<NewsCommentInfo> rets = flattenComments(newList);
                    if (!comments.isEmpty()) {
                        listController.handleResult(rets, isRefresh, false);
                    } else {
                        listController.handleResult(rets, isRefresh, false);
                    }
                }
            } else {
                listController.handleResult(null, isRefresh, false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("TAG", "tree json exception" + e.toString());
            listController.handleResult(null, isRefresh, false);
        }
    }

    @Override
    public void onData(Object data) {
    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Page 0 means nothing loaded yet, so the request starts at page 1; otherwise it asks for
        // the next page.
        int page = listController.getPage();
        if (page != 0) {
            page++;
        } else {
            page = 1;
        }

        String url = buildCommentUrl(page, 0);
        refreshList(url, false);
    }

    @Override
    public void onRetry() {
        // With nothing shown, a retry reloads page 1; otherwise it repeats the next-page request.
        if (adapter.isEmpty()) {
            onRefresh();
        } else {
            onLoadMore();
        }
    }

    @Override
    public String getCacheKey() {
        // The simple class name; sendComment and onDestroy append 1 to it for the post request
        // tag.
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        // Must be set before findViews and initToolbar, which use it.
        context = this;

        title = getIntent().getStringExtra("_title");
        // The "_id" extra is the article gid; uri becomes the article detail URL with that id as
        // its query.
        uri = getIntent().getStringExtra("_id");
        gid = uri;
        uri = ServerApi.articleDetailUrl + "?id=" + uri;
        findViews();
        initToolbar();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so initViews and the first fetch see the views, title, uri and gid.
        super.onPostCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending post and list fetches and closes the dialog. listController is only
        // created in initViews, hence the null check.
        HttpHelper.cancelRequests(getCacheKey() + 1);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (listController != null) {
            listController.cancelRequests();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the edit box focused keeps the typed text through setOldInputConten, clears
        // the box, focus and selection, and resets the icon. It returns true so the activity stays
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK && editText.hasFocus()) {
            editText.setOldInputConten(editText.getText());
            editText.clearText();
            editText.clearFocus();
            adapter.clearSelection();
            updateSendIcon(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
