/*
 * Shows a paged list of the user's own comments, or the list from myRestoreUrl when the type
 * argument is 2, in a RecyclerView. A ListController fetches each URL and calls onFetchResult with
 * an extra value: -1 means a page of the list, and any other value is the position of a comment
 * whose replies are being expanded. Page results are parsed into NewsCommentInfo objects with
 * nested replies and kept in comments, one entry per top-level comment. The list is flattened
 * before it goes to the adapter, and the adapter also gets an id-to-nickname map for the reply
 * labels.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.NewsCommentAdapter;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.NewsCommentInfo;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.ErrorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineCommentFragment extends BaseFragment implements PageListener {

    private Context context;
    private RecyclerView recyclerView;
    private NewsCommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;
    private ErrorView errorView;
    private int commentType;

    /**
     * Holds only top-level comments, each with its replies list; positions here are the indexes
     * used by expand fetches, not adapter rows.
     */
    ArrayList comments = new ArrayList();

    ListController pageLoader;

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.mine_comment_list);
        errorView = (ErrorView) view.findViewById(R.id.comment_list_error_view);
    }

    /**
     * The type goes under "_type" and onCreate reads it back; onCreate calls getInt on
     * getArguments(), so the fragment must be built here.
     */
    public static BaseFragment newInstance(int type) {
        BaseFragment fragment = new MineCommentFragment();
        Bundle args = new Bundle();
        args.putInt("_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is set on the ListController before onPullRefresh so the first page's result
     * reaches onFetchResult; the adapter's selected index is the comment type.
     */
    private void setupList() {
        layoutManager = new LinearLayoutManager(context);

        commentAdapter = new NewsCommentAdapter(context, recyclerView);
        commentAdapter.setSelectedIndex(commentType);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commentAdapter);

        pageLoader = new ListController(getActivity(), recyclerView, layoutManager, commentAdapter, errorView);
        pageLoader.setListener(this);

        onPullRefresh();

        commentAdapter.setListener(new MineCommentAdapterListener(this));
    }

    /**
     * Type 2 picks the restore URL and every other value picks the comment URL; both are format
     * templates filled with a page number.
     */
    private String getUrlTemplate() {
        return commentType == 2 ? ServerApi.myRestoreUrl : ServerApi.myCommentUrl;
    }

    @Override
    public void setPageIndex(int pageIndex) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onData(Object data) {
    }

    @Override
    public void onPullRefresh() {
        // Always asks for page 1, immediately.
        String url = String.format(getUrlTemplate(), 1);
        Logger.debug(getCacheKey(), "tree url:" + url);
        loadData(url, true);
    }

    @Override
    public void loadData(String url, boolean immediate) {
        // An extra value of -1 marks this fetch as a list page, not a reply expansion.
        pageLoader.fetch(url, immediate, -1);
    }

    @Override
    public void onFetchResult(String json, boolean isPullToRefresh, Object extraData) {
        Logger.debug(getCacheKey(), "tree json:" + json + " " + extraData);
        // -1 表示分页列表，否则为要展开回复的评论位置
        int index = (int) extraData;
        try {
            JSONObject object = new JSONObject(json);
            boolean status = object.getBoolean("status");
            if (status) {
                // Expansion path: the fetched replies are merged into the comment at this
                // position.
                if (index != -1) {
                    ArrayList adds = new ArrayList();
                    JSONArray array = object.getJSONArray("data");
                    HashMap maps = new HashMap();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.getJSONObject(i);
                            NewsCommentInfo info = new NewsCommentInfo();
                            info.id = itemObj.getString("id");
                            info.gid = itemObj.getString("gid");
                            info.content = itemObj.getString("content");
                            info.icon = itemObj.getString("icon");
                            info.uid = itemObj.getString("uid");
                            info.nickname = itemObj.getString("nickname");
                            info.addTime = itemObj.getLong("addtime");
                            if (!itemObj.isNull("replyname")) {
                                String replyName = itemObj.getString("replyname");
                                maps.put(info.replyId + "", replyName);
                            }
                            maps.put(info.id, info.nickname);
                            info.isTop = true;
                            // Every expanded reply gets fixed display values; with 3 fetched
                            // replies, each one's index is 3 + 2 = 5.
                            info.index = array.length() + 2;
                            info.childCount = 2;
                            info.replyLevel = 2;

                            if (!itemObj.isNull("showtype")) {
                                int mode = itemObj.getInt("showtype");
                                info.isReply = mode == 2;
                            }
                            adds.add(info);
                    }
                    // The position comes from the fetch, so it must still be valid in comments
                    // when the response arrives.
                    NewsCommentInfo cur = (NewsCommentInfo) comments.get(index);
                    if (cur != null) {
                        if (!adds.isEmpty()) {
                            for (int k = 0; k < adds.size(); k++) {
                                NewsCommentInfo info = (NewsCommentInfo) adds.get(k);
                                // Copying the parent's reply flag overrides any flag just set from
                                // showtype.
                                info.topicTitle = cur.topicTitle;
                                info.isReply = cur.isReply;
                            }
                            // The reply that was last until now is unmarked as last, since the
                            // fetched ones follow it.
                            NewsCommentInfo last = (NewsCommentInfo) cur.replies.get(cur.replies.size() - 1);
                            last.isLast = false;
                            // Replies that were shown before expanding (the quotes) are removed
                            // when their id comes back again, so none appear twice: with quotes a
                            // and b and fetched a, b and c, the list loses a and b, then gets a, b
                            // and c.
                            if (cur.quotes!= null && !cur.quotes.isEmpty()) {
                                for (int k = 0; k < adds.size(); k++) {
                                    NewsCommentInfo add = (NewsCommentInfo) adds.get(k);
                                    for (int m =0; m < cur.quotes.size(); m++) {
                                        NewsCommentInfo quote = (NewsCommentInfo) cur.quotes.get(m);
                                        if (add.id.equals(quote.id)) {
                                            cur.replies.remove(quote);
                                        }
                                    }
                                }
                            }
                            cur.replies.addAll(adds);
                            comments.set(index, cur);
                            commentAdapter.addUserNames(maps);
                            // The whole flattened list is passed with refresh set to true, so the
                            // adapter takes the full tree again, not just the new rows.
                            pageLoader.handleResult(NewsCommentInfo.flatten(comments), true, false);
                        } else {
                            // An empty reply array is only logged; the list stays as it was.
                            Log.e(getCacheKey(), "tree 没有回复数据");
                        }
                    }
                } else {
                    ArrayList addItems = new ArrayList();
                    JSONObject data = object.getJSONObject("data");
                    JSONObject pageInfo = data.getJSONObject("page");

                    int pageTotal = pageInfo.getInt("page_total");
                    int pageNum = pageInfo.getInt("page_current");

                    // The server's paging drives load-more: page_current 2 of page_total 3 leaves
                    // more to load, 3 of 3 does not.
                    pageLoader.setPage(pageNum);
                    pageLoader.setHasMore(pageNum < pageTotal);

                    // With page_total 0 no comments are parsed, and handleResult gets an empty
                    // list.
                    if (pageTotal > 0) {
                        JSONArray array = data.getJSONArray("comment");
                        HashMap<String, String> maps = new HashMap<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemObj = array.getJSONObject(i);

                            NewsCommentInfo itemInfo = NewsCommentInfo.fromJson(itemObj, false);

                            if (!itemObj.isNull("showtype")) {
                                int mode = itemObj.getInt("showtype");
                                itemInfo.isReply = mode == 2;
                            }

                            if (!itemObj.isNull("replyname")) {
                                String replyName = itemObj.getString("replyname");
                                maps.put(itemInfo.replyId + "", replyName);
                            }
                            maps.put(itemInfo.id, itemInfo.nickname);
                            Logger.debug("TAG", "tree this is id:" + itemInfo.id + " " + itemInfo.nickname);

                            // Only type 1 reads secondcount; every other type acts as if it were 1
                            // and always reads secondgradecomment.
                            int secondCount = 1;
                            if (commentType == 1) {
                                secondCount = itemObj.getInt("secondcount");
                            }

                            if (secondCount > 0) {
                                JSONObject secondObj = itemObj.getJSONObject("secondgradecomment");
                                JSONArray secondArray = secondObj.getJSONArray("data");
                                int size = secondObj.getInt("count");
                                itemInfo.replies = new ArrayList<>();
                                for (int j = 0; j < secondArray.length(); j++) {
                                    JSONObject subItemObj = secondArray.getJSONObject(j);
                                    NewsCommentInfo subItemInfo = NewsCommentInfo.fromJson(subItemObj, true);
                                    subItemInfo.isReply = itemInfo.isReply;
                                    if (!subItemObj.isNull("replyname")) {
                                        String replyName = subItemObj.getString("replyname");
                                        maps.put(subItemInfo.replyId + "", replyName);
                                    }
                                    subItemInfo.topicTitle = itemInfo.topicTitle;
                                    // Each inline reply's index holds the server's total reply
                                    // count; replyLevel is 2 when that count is above 2 (count 5
                                    // gives 2, count 2 gives 1).
                                    subItemInfo.index = size;
                                    subItemInfo.childCount = 1;
                                    subItemInfo.replyLevel = size > 2 ? 2 : 1;
                                    itemInfo.replies.add(subItemInfo);
                                    maps.put(subItemInfo.id, subItemInfo.nickname);
                                }
                                if (!itemInfo.replies.isEmpty()) {
                                    itemInfo.hasReplies = true;
                                }
                                // the replies shown so far: expanding (commentDetailUrl) brings them again
                                itemInfo.quotes = new ArrayList<>(itemInfo.replies);
                            }
                            addItems.add(itemInfo);
                        }
                        // A pull-to-refresh replaces both the name map and the comment list; a
                        // load-more appends to both.
                        if (isPullToRefresh) {
                            commentAdapter.setUserNames(maps);
                            comments.clear();
                            comments.addAll(addItems);
                        } else {
                            comments.addAll(addItems);
                            commentAdapter.addUserNames(maps);
                        }
                    }
                    // Only this page's items are passed, flattened, while comments holds every
                    // page loaded so far.
                    pageLoader.handleResult(NewsCommentInfo.flatten(addItems), isPullToRefresh, false);
                }
            } else {
                int code = object.getInt("code");
                // Code 10001 closes the host activity and tells the ListController the login has
                // expired; any other failure code passes null to handleResult.
                if (code == 10001) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    pageLoader.notifyLoginExpired();
                } else {
                    pageLoader.handleResult(null, isPullToRefresh, false);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A malformed response is handled like a server error: handleResult gets null.
            pageLoader.handleResult(null, isPullToRefresh, false);
        }

    }

    @Override
    public void onLoadMore() {
        int page = pageLoader.getPage();
        // Requests the page after the one the ListController last recorded in onFetchResult.
        String url = String.format(getUrlTemplate(), page + 1);
        loadData(url, false);
    }

    @Override
    public void onRetry() {
        // With nothing loaded yet, a retry starts again from page 1; otherwise it repeats the
        // next-page request.
        if (commentAdapter.isEmpty()) {
            onPullRefresh();
        } else {
            onLoadMore();
        }
    }

    @Override
    public void onRetry2() {
    }

    @Override
    public String getCacheKey() {
        return getClass().getSimpleName();
    }

    @Override
    public int getType() {
        // Returns the current page number, not the comment type given to newInstance.
        return pageLoader.getPage();
    }

    @Override
    public void onRefreshData() {
        // Scrolls to the top only once the list and its adapter exist, so a call before
        // onCreateView does nothing.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        commentType = getArguments().getInt("_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_mine_comments, container, false);
        bindViews(view);
        setupList();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageLoader != null) {
            // Cancels the ListController's outstanding requests, so no result arrives after the
            // fragment is destroyed.
            pageLoader.cancelRequests();
        }
    }
}
