/*
 * Wraps a list in a RecyclerView adapter that can put an optional header row before the items and
 * an optional footer row after them. Adapter positions map to list indices by subtracting one when
 * the header is shown. getItemViewType picks header, footer or a subclass item type by position,
 * and onCreateViewHolder and onBindViewHolder dispatch on that type. Subclasses supply item
 * holders and binding, and may override getItemType and the header hooks. Footer state and its
 * click listener live here and reach FooterViewHolder on bind, or reach the visible footer at once
 * through setFooterState.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brilazo.yunkandian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表IMPL基类
 *
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Used only by refreshFooter to find the footer view that is currently on screen.
     */
    public RecyclerView recyclerView;
    /**
     * Changing this flag or headerShown does not notify the RecyclerView, so callers must refresh
     * after toggling them.
     */
    private boolean footerShown;
    /**
     * While null, getItemCount returns 0 even if the header or footer flag is set.
     */
    public List data;
    /**
     * onCreateViewHolder routes types 1 and 3 to the header and footer branches, so subclass item
     * types must not use these values.
     */
    public final int typeHeader = 1;
    public final int typeItem = 2;
    public final int typeFooter = 3;
    private boolean headerShown;
    private View.OnClickListener footerClickListener;
    /**
     * Starts at 5, the state FooterViewHolder shows with the content and progress views visible
     * and the retry view hidden.
     */
    private int footerState = 5;

    public BaseListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setFooterClickListener(View.OnClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    /**
     * 给footer绑定点击事件并刷新状态
     */
    private void refreshFooter() {
        if (footerShown) {
            // The footer is taken to be the last attached child; if it is not laid out now, the
            // holder found is not a FooterViewHolder and nothing changes until the next bind.
            int childCount = recyclerView.getChildCount();
            View footer = recyclerView.getChildAt(childCount - 1);
            if (footer != null) {
                RecyclerView.ViewHolder holder
                        = recyclerView.getChildViewHolder(footer);
                if (holder != null && holder instanceof FooterViewHolder) {
                    ((FooterViewHolder) holder).setState(footerState, footerClickListener);
                }
            }
        }
    }

    /**
     * 清空集合
     */
    public void clearData() {
        // A null list has nothing to clear, so no change is notified.
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置数据
     */
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 是否显示头部
     */
    public void setHeaderShown(boolean headerShown) {
        this.headerShown = headerShown;
    }
    /**
     * 增加数据
     */
    public void addData(List data) {
        if (this.data == null) {
            this.data = new ArrayList();
        }
        // The insert range starts at the old size, taken before addAll. Example: 10 items with a
        // header shown, adding 3, gives notifyItemRangeInserted(11, 3).
        int posStart = this.data.size();
        this.data.addAll(data);
        int count = data.size();
        if (headerShown) {
            posStart += 1;
        }
        notifyItemRangeInserted(posStart, count);
    }

    /**
     * append为true时追加到末尾，否则替换全部数据
     */
    public void addData(List data, boolean append) {
        if (append) {
            addData(data);
        } else {
            setData(data);
        }
    }

    public void setItems(List data) {
        setData(data);
    }

    public void appendItems(List data) {
        addData(data);
    }

    public void clear() {
        clearData();
    }

    /**
     * Expects an item position, not the header or footer; with the header shown, position 1 maps
     * to list index 0.
     */
    public Object getItem(int position) {
        return data.get(headerShown ? position - 1 : position);
    }

    public Object getLastItem() {
        // Count minus the footer minus one is the last item's adapter position, and getItem then
        // removes the header shift. Example: 5 items with header and footer gives count 7,
        // position 5, list index 4.
        return getItem(getItemCount() - (footerShown ? 1 : 0) - 1);
    }

    public int getItemType(int pos) {
        // -1 means the subclass has no type of its own, and getItemViewType turns it into
        // typeItem.
        return -1;
    }

    public boolean isEmpty() {
        return data != null ? data.isEmpty() : true;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The header is checked first, so with the header shown position 0 is always the header,
        // even when the footer also counts.
        if (isHeaderShown() && position == 0) {
            type = typeHeader;
        } else if (footerShown && position == getItemCount() - 1) {
            type = typeFooter;
        } else {
            type = getItemType(position);
            if (type == -1) {
                type = typeItem;
            }
        }
        return type;
    }

    public int getExtraCount() {
        return (footerShown ? 1 : 0) + (headerShown ? 1 : 0);
    }

    /**
     * 获取总个数
     */
    @Override
    public int getItemCount() {
        return data != null ? data.size() + getExtraCount() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The type is derived again from the position rather than read from the holder.
        int type = getItemViewType(pos);
        if (type == typeHeader) {
            if (holder instanceof HeaderViewHolder) {
                bindHeaderViewHolder(holder, pos);
            }
        } else if (type == typeFooter) {
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footer = (FooterViewHolder) holder;
                // bindState, unlike setState, also attaches the listener to the retry view when
                // the state is not 5.
                footer.bindState(footerState, footerClickListener);
            }
        } else {
            bindItemViewHolder(holder, pos);
        }
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(int type);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder;
        if (type == typeHeader) {
            viewHolder = createHeaderViewHolder();
        } else if (type == typeFooter) {
            // Every footer uses the shared view_footer layout; subclasses only override header and
            // item holders.
            View view = View.inflate(context, R.layout.view_footer, null);
            viewHolder = new FooterViewHolder(view);
        } else {
            viewHolder = createItemViewHolder(type);
        }
        return viewHolder;
    }

    /**
     * Returns null by default, so an adapter that shows a header must override this.
     */
    public RecyclerView.ViewHolder createHeaderViewHolder() {
        return null;
    }

    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int pos) {
    }

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos);

    /**
     * 是否显示Footer
     */
    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    /**
     * 设置状态并刷新footer
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        refreshFooter();
    }

    public boolean isHeaderShown() {
        return headerShown;
    }

    /**
     * 移除footer
     */
    public void removeFooter() {
        if (footerShown) {
            // The removal is notified while footerShown is still true, so getItemCount - 1 is
            // still the footer's position.
            notifyItemRangeRemoved(getItemCount() - 1, 1);
            setFooterShown(false);
        }
    }

    /**
     * 刷新状态但不刷新footer
     */
    public void setFooterStateSilently(int footerState) {
        // Only stored; the footer on screen keeps its old look until it is bound again.
        this.footerState = footerState;
    }
}
