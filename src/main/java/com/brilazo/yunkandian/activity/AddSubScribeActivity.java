/*
 * Lets the user browse subscription categories, with a channel list beside a SelectSubFragment for
 * the chosen channel in remission_content. onCreate builds the toolbar, and loadSubscribes then
 * fetches the category list. The response handler passes the body to parseList, which prepends a
 * "-1" entry for the user's own subscriptions and opens the first server category. Switching
 * channels replaces the fragment and remembers whether the outgoing one had edits, and finish
 * broadcasts ACTION_CHANGE_SUB when any page changed.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.fragment.SelectSubFragment;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.ErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSubScribeActivity extends SwipeBackActivity {
    /**
     * Set in onDestroy and read by isActivityDestroyed on API levels up to 17.
     */
    private boolean destroyed;
    Context context;
    private RecyclerView recyclerView;
    private FrameLayout containerLayout;
    private SelectSubFragment subFragment;
    LinearLayoutManager layoutManager;
    ErrorView errorView;
    private SubscribeAdapter adapter;
    // set when a category page with changes is replaced by another one
    private boolean subChanged;
    @Override
    public void finish() {
        // Both the remembered flag and the current fragment's editing state are checked, because
        // the current page's edits are only folded into subChanged when it gets replaced.
        if (subChanged || (subFragment != null && subFragment.isAdapterEditing())) {
            sendRefreshBroadcast();
        }
        super.finish();
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent(BroadcastActions.ACTION_CHANGE_SUB);
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.content_add_subscribe);

        setupActionBar();

        initViews();

        initList();

    }

    private void setupActionBar() {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);
        View view = View.inflate(context, R.layout.layout_base_actionbar_add, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = (TextView) view.findViewById(R.id.base_actionbar_title);
        title.setTextSize(18);
        title.setText("添加订阅");
        ImageView backIcon = (ImageView) view.findViewById(R.id.icon_back);
        int paddingTopBottom = CommonUtils.dpToPx(context, 24);
        ImageLoader.display(context, backIcon, R.drawable.icon_back_n, Color.BLACK, Color.WHITE, paddingTopBottom, paddingTopBottom);

        view.findViewById(R.id.action_back).setOnClickListener(new AddSubScribeCloseListener(this));

        ImageView searchView = (ImageView) view.findViewById(R.id.icon_search);
        ImageLoader.display(context, searchView, R.drawable.icon_search_n, Color.BLACK, Color.WHITE, paddingTopBottom, paddingTopBottom);
        view.findViewById(R.id.action_search).setOnClickListener(new AddSubScribeSearchListener(this));
        // Two taps on the toolbar within 500 ms reload the current fragment. lastClickTime changes
        // only on a slow tap, so taps at 1000 and 1300 ms refresh, and a third tap at 1400 ms
        // refreshes again because its gap is still measured from 1000.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                long gap = now - lastClickTime;
                if (gap < 500) {
                    if (subFragment != null)
                        subFragment.onRefreshData();
                } else
                    lastClickTime = now;
            }
        });
    }

    /**
     * Position 0 maps to the "-1" channel with no adapter lookup. Other positions take the channel
     * id from the adapter item, and the method returns without changes when that item is null.
     * commitAllowingStateLoss lets the replace run from a network callback after state was saved,
     * and the destroyed check skips it after onDestroy.
     */
    void showFragment(int postion) {
        String channelID;
        if (postion == 0) {
            channelID = "-1";
        } else {
            ChannelItem channelItem = (ChannelItem) adapter.getItem(postion);
            if (channelItem == null)
                return;
            channelID = channelItem.channelId;
        }
        if (!isActivityDestroyed()) {
            // A sticky OR: once any replaced page had edits, subChanged stays true for the life of
            // the activity.
            subChanged = subChanged || (subFragment != null && subFragment.isAdapterEditing());
            subFragment = SelectSubFragment.newInstance(channelID);
            getSupportFragmentManager().beginTransaction().replace(R.id.remission_content, subFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Started for result with request code 200, so the result is delivered to the calling
     * fragment's onActivityResult.
     */
    public static void start(Fragment context) {
        Intent intent = new Intent();
        intent.setClass(context.getContext(), AddSubScribeActivity.class);
        context.startActivityForResult(intent, 200);
    }

    /**
     * Static bridges that let helper classes in this package reach the instance methods, including
     * the private parseList.
     */
    static void callShowFragment(AddSubScribeActivity activity, int position) {
        activity.showFragment(position);
    }

    static void callParseList(AddSubScribeActivity activity, String response) {
        activity.parseList(response);
    }

    /**
     * Expects a JSON object with a boolean "status" and a "data" array of objects holding "id" and
     * "name". A false status or any JSONException sets the error view to state 4. On success it
     * sets state 10, fills the adapter, selects position 1 (the first server category) and scrolls
     * the list to it.
     */
    private void parseList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.getBoolean("status");
            if (status) {
                JSONArray array = jsonObject.getJSONArray("data");
                ArrayList<ChannelItem> pendingItems = new ArrayList<>();
                // the first entry is the user's own subscriptions
                ChannelItem item = new ChannelItem(AddSubScribeActivity.this);
                item.channelId = "-1";
                item.title = "我的";
                pendingItems.add(item);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ChannelItem item1 = new ChannelItem(AddSubScribeActivity.this);
                    item1.channelId = object.getString("id");
                    item1.title = object.getString("name");
                    pendingItems.add(item1);
                }
                errorView.setState(10);
                adapter.setData(pendingItems);
                showFragment(1);
                recyclerView.scrollToPosition(1);
            } else {
                errorView.setState(4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorView.setState(4);
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.subscribe_list);
        containerLayout = (FrameLayout) findViewById(R.id.remission_content);
        errorView = (ErrorView) findViewById(R.id.error_view);
        // The error view starts in state 5 until the category request answers.
        errorView.setState(5);
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubscribeAdapter(this, context, recyclerView);
        recyclerView.setAdapter(adapter);
        // Called after the adapter is attached, so parseList has an adapter to fill when the
        // response arrives.
        loadSubscribes();
        errorView.setRetryOnClik(new AddSubScribeRefreshListener(this));
    }

    final void loadSubscribes() {
        String url = ServerApi.pubCategoryUrl;
        HttpHelper.get(url, new AddSubScribeResponseHandler(this));
    }

    private boolean isActivityDestroyed() {
        boolean isDestroyed;
        // isDestroyed is used only above API 17; older levels fall back to the flag set in
        // onDestroy.
        if (Build.VERSION.SDK_INT > 17) {
            isDestroyed = isDestroyed();
        } else {
            isDestroyed = destroyed;
        }
        return isDestroyed;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();

    }
    /**
     * Time in milliseconds of the last tap that did not count as a double tap; it starts at 0.
     */
    long lastClickTime;
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }
}
