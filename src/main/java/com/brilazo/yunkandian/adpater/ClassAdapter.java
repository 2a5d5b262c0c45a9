/*
 * Backs a RecyclerView list of ClassInfo entries, each shown as a title-only row. Entries arrive
 * through addClass, which creates the list on first use, or through setItems. ClassHolder binds
 * each row and attaches a ClassClickListener, and that click calls removeItem. So tapping a row
 * deletes its entry, redraws the whole list and reports the removed entry to the ClassItemListener
 * given at construction.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ClassItemListener;
import com.brilazo.yunkandian.member.ClassInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items = null;
    private String tag = getClass().getSimpleName();

    private final int typeOne = 1;
    private final int typeTwo = 2;
    private ClassItemListener listener;
    private int mode = 1;

    public ClassAdapter(Context context, ClassItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row gets the same holder and layout.
        return createClassHolder(viewGroup, i);
    }

    public ClassHolder createClassHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the parent applies no layout params from the item
        // layout's root.
        View view = View.inflate(viewGroup.getContext(), R.layout.view_class_item, null);
        return new ClassHolder(this, view);
    }

    public void addClass(ClassInfo channelInfo) {
        // The list is created on first add, so getItemCount reports 0 until something is added or
        // set.
        if (items == null) {
            items = new ArrayList();
        }
        items.add(channelInfo);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list without copying or notifying. Later addClass and removeItem change
     * that same list, so call notifyDataSetChanged after setting.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // The entry's code serves as the row id, and i must lie between 0 and getItemCount() - 1.
        return ((ClassInfo) items.get(i)).code;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ClassHolder) {
            ClassInfo item = (ClassInfo) items.get(i);
            ((ClassHolder) viewHolder).bind(item, i);
        }
    }

    /**
     * items must already exist, via addClass or setItems, or this throws NullPointerException.
     * Removes the first equal entry, refreshes, then reports it with type 2.
     */
    final void removeItem(ClassInfo item) {
        items.remove(item);
        notifyDataSetChanged();
        listener.onItemBound(typeTwo, item);
    }
}
