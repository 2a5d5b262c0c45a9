package com.brilazo.yunkandian.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilazo.yunkandian.util.CommonUtils;

/**
 * A horizontally scrolling row of tabs, one per page of a ViewPager, named by the adapter's page
 * titles. The selected tab takes the selected colour, a line under the tabs follows the pager as
 * it scrolls, and tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    ViewPager pager;
    LinearLayout tabsContainer;
    ViewPager.OnPageChangeListener delegatePageListener;
    int currentPosition;
    float currentPositionOffset;
    int selectedPosition;
    int scrollState;
    int tabTextColor = Color.GRAY;
    int selectedTabTextColor = Color.BLACK;

    private boolean matchParent;
    private boolean scrollPending;
    private final int scrollOffset;
    private final int tabPadding;
    private final int indicatorHeight;
    private final Paint indicatorPaint = new Paint();

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollOffset = CommonUtils.dpToPx(context, 52.0F);
        tabPadding = CommonUtils.dpToPx(context, 12.0F);
        indicatorHeight = CommonUtils.dpToPx(context, 2.0F);
        indicatorPaint.setAntiAlias(true);
    }

    /**
     * The pager must already have its adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new TabStripPageChangeListener(this));
        refreshTabs();
    }

    /**
     * Rebuilds the tabs from the adapter's current titles.
     */
    public void refreshTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new TabClickListener(this, i));
            LinearLayout.LayoutParams params = matchParent
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        selectedPosition = currentPosition;
        updateTabColors();
        // the tabs have no positions until the next layout, so the scroll waits for it
        scrollPending = true;
        requestLayout();
    }

    public void setTextColor(int color) {
        tabTextColor = color;
        updateTabColors();
    }

    public void setSelectedColor(int color) {
        selectedTabTextColor = color;
        updateTabColors();
        invalidate();
    }

    /**
     * true spreads the tabs evenly over the strip's width; false lets each tab wrap its title and
     * the row scroll.
     */
    public void setIsMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        setFillViewport(matchParent);
        if (pager != null) {
            refreshTabs();
        }
    }

    /**
     * The row holding the tabs.
     */
    public View getContent() {
        return tabsContainer;
    }

    /**
     * Scrolls so the tab at position, moved on by offset pixels, sits scrollOffset from the left
     * edge; the first tab at offset 0 stays flush left.
     */
    public void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        int newScrollX = child.getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        scrollTo(newScrollX, 0);
    }

    private void updateTabColors() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            scrollToChild(currentPosition, 0);
        }
    }

    /**
     * The line runs under the current tab, sliding toward the next one by the pager's offset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentPositionOffset > 0f) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        indicatorPaint.setColor(selectedTabTextColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
