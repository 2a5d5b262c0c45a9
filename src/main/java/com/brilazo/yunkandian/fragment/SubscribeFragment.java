/*
 * Subscription tab built on BaseFragment. Its header title carries a clickable span, and the
 * banner and header icon are drawn through ImageLoader.loadIcon. The list is backed by a
 * SubScribeAdapter created with "-2". Data comes from a SubscribeLoadTask run on the shared
 * TaskExecutor, started once the views are set up. A receiver for ACTION_CHANGE_SUB is registered
 * in onCreate and removed in onDestroy, and the retry button and header each get their own click
 * listener.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.SubScribeAdapter;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.ErrorView;

public class SubscribeFragment extends BaseFragment {
    Context context;

    RecyclerView recyclerView;
    ErrorView errorView;
    SubScribeAdapter adapter;
    CardView cardView;

    private View header;
    private TextView titleView;
    private ImageView iconView;

    private ImageView banner;
    private SubscribeUpdateReceiver receiver;

    public static SubscribeFragment newInstance() {
        return new SubscribeFragment();
    }

    private void initViews(View view) {
        cardView = (CardView) view.findViewById(R.id.subscribe_bg);
        titleView = (TextView) view.findViewById(R.id.subscribe_header_title);
        iconView = (ImageView) view.findViewById(R.id.subscribe_header_icon);
        header = view.findViewById(R.id.subscribe_header);
        banner = (ImageView) view.findViewById(R.id.subscribe_banner);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_list);
        errorView = (ErrorView) view.findViewById(R.id.fragment_error);
        // The retry button is looked up in the inflated list layout, so fragment_list2 must
        // contain error_retry.
        view.findViewById(R.id.error_retry).setOnClickListener(new SubscribeDoubleClickListener(this));
    }

    private void setupViews() {
        String title = getString(R.string.subscribe_header_title);
        // only characters 7 to 11 of the title act as a link
        int start = 7;
        int end = 11;
        SpannableString content = new SpannableString(title);
        // The end index is exclusive, so the span covers indexes 7 to 10; the title must be at
        // least 11 characters long or setSpan throws.
        content.setSpan(new SubscribeLinkSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the press color on the link; LinkMovementMethod below is
        // what lets the span receive taps.
        titleView.setHighlightColor(Color.TRANSPARENT);
        titleView.setText(content);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        // 24dp converted by CommonUtils.dpToPx, used for both padding arguments of both icons.
        int padding = CommonUtils.dpToPx(context, 24.0f);
        ImageLoader.loadIcon(context, banner, R.drawable.subscribe_bg, Color.BLACK, Color.WHITE, padding, padding);
        ImageLoader.loadIcon(context, iconView, R.drawable.subscribe_header, Color.BLACK, Color.parseColor("#757575"), padding, padding);
        header.setOnClickListener(new SubscribeAddClickListener(this));
        adapter = new SubScribeAdapter(this, recyclerView, "-2");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // loadData is called only after the adapter and layout manager are attached to the list.
        loadData();
    }

    @Override
    public void setPageIndex(int index) {

    }

    @Override
    public void loadData(String key, boolean op) {

    }

    public void loadData() {
        // Each call starts a new task on the shared executor; nothing here cancels an earlier one.
        new SubscribeLoadTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }

    @Override
    public int getType() {
        return super.getType();
    }

    @Override
    public void onRefreshData() {
        // Refresh only scrolls back to the top; no data is reloaded here.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onRetry2() {
        super.onRetry2();
    }

    long timestamp2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        receiver = new SubscribeUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_CHANGE_SUB);
        // The receiver is registered on the context captured above, and onDestroy unregisters it
        // on that same context, so the two calls must stay paired.
        context.registerReceiver(receiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, as in the other list fragments.
        View view = inflater.inflate(R.layout.fragment_list2, null);
        initViews(view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(receiver);
    }
}
