/*
 * Drives a draggable grid of ClassInfo entries and tracks three pieces of state: the selected
 * position, a view mode (1 normal, 2 editing) and a dirty flag. ClassViewHolder reads
 * selectedPosition, viewMode, itemPadding and clickListener directly from this adapter while
 * binding. Entries are removed through the remove icon and reordered through onMove; both paths
 * keep selectedPosition on the same entry and set the flag. Changes go out through the
 * ClassItemListener: onItemBound(1, info) on removal, onItemSelected(mode) on a mode switch, and
 * onItemRemoved(position) on a row tap in normal mode. Position 0 stays pinned.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.drag.DragAdapter;
import com.brilazo.yunkandian.ctrl.ClassItemListener;
import com.brilazo.yunkandian.member.ClassInfo;
import com.brilazo.yunkandian.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoAdapter extends DragAdapter {
    /**
     * Set by addClass, removeItem and onMove but not by setItems; only clearDirty resets it.
     */
    private boolean dirty;
    private String className = getClass().getSimpleName();
    Context context;
    /**
     * Holds ClassInfo entries; it stays null until setItems or addClass, and getItemCount reports
     * 0 while it is null.
     */
    private List items = null;
    private RecyclerView recyclerView;
    ClassItemListener callback;

    int viewMode = 1;
    /**
     * 18dp converted to pixels; ClassViewHolder uses it as the remove icon's width and height.
     */
    int itemPadding = 0;

    public ClassInfoAdapter(RecyclerView recyclerView, ClassItemListener callback) {
        super(recyclerView);
        this.context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        this.callback = callback;
        itemPadding = CommonUtils.dpToPx(context, 18.0F);
    }

    /**
     * One listener serves every row: the remove icon carries its ClassInfo as the view tag, and
     * the click area carries its position as a string tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_icon:
                    ClassInfo info = (ClassInfo) v.getTag();
                    if (info != null) {
                        removeItem(info);
                    }
                    break;
                case R.id.click_hot:
                    if (viewMode == 1) {
                        // The tag was written as "" + position during bind, so a tag of "3" parses
                        // back to row 3.
                        int position = Integer.valueOf(String.valueOf(v.getTag()));
                        // Row taps are reported only in normal mode; in edit mode they are
                        // ignored.
                        callback.onItemRemoved(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 显示可见项（第0项除外）上的删除图标
    void refreshVisibleImages(int positionExclude) {
        // Assumes a GridLayoutManager, and maps adapter positions to child indexes by subtracting
        // the first visible position; for example, with position 4 first visible, position 6 is
        // child 2.
        GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
        int position1 = lm.findFirstVisibleItemPosition();
        int position2 = lm.findLastVisibleItemPosition();
        for (int i = position1; i <= position2; i++) {
            // Position 0 never gets a remove icon.
            if (i == 0) continue;
            View item = recyclerView.getChildAt(i - position1);
            if (item != null) {
                ImageView tag = (ImageView) item.findViewById(R.id.action_icon);
                if (tag != null) {
                    tag.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void removeItem(ClassInfo info) {
        // Finds the entry's index by equals; if nothing matches, the index stays 0.
        int position2Remove = 0;
        for (int i = 0; i < items.size(); i++) {
            ClassInfo ci = (ClassInfo) items.get(i);
            if (ci.equals(info)) {
                position2Remove = i;
                break;
            }
        }
        // Shifts the selection back when the removed entry sits at or before it; for example, with
        // 3 selected and entry 1 removed, the selection becomes 2.
        if (position2Remove <= selectedPosition) {
            selectedPosition--;
        }
        // Removes the first element equal to info, then rebinds every row.
        items.remove(info);
        notifyDataSetChanged();
        dirty = true;
        callback.onItemBound(1, info);
    }

    @Override
    public int getPositionForId(long itemId) {
        for (int i = 0; i < getItemCount(); i++) {
            ClassInfo info = (ClassInfo) items.get(i);
            if (info.code == itemId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the entry's code, so getPositionForId can map an id back to its row.
        return ((ClassInfo) items.get(position)).code;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindClassViewHolder((ClassViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassViewHolder(parent, viewType);
    }

    public ClassViewHolder createClassViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_class_info, null);
        // Passes this twice: once as the ClassInfoAdapter whose state the row reads, and once as
        // the DragAdapter that handles dragging.
        return new ClassViewHolder(this, this, view);
    }

    public List getItems() {
        return items;
    }


    int selectedPosition = 0;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void bindClassViewHolder(ClassViewHolder holder, int position) {
        ClassInfo item = (ClassInfo) getItems().get(position);
        holder.bind(item, position);
    }


    public void addClass(ClassInfo newInfo) {
        // The list is created on first add, so addClass works even before setItems.
        if (items == null) items = new ArrayList();
        items.add(newInfo);
        dirty = true;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself and leaves the dirty flag untouched.
     */
    public void setItems(ArrayList<ClassInfo> classInfos) {
        this.items = classInfos;
        notifyDataSetChanged();
    }


    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // 判断别重复为0的位置试图交换
        if (toPosition != 0 ) {
            // Remembers the selected entry before the move so its new index can be found
            // afterwards; for example, with A,B,C,D and B selected, moving 3 to 1 gives A,D,B,C
            // and the selection becomes 2.
            ClassInfo rememberSelected = (ClassInfo) items.get(selectedPosition);
            // The element is removed first, so toPosition is an index into the shortened list.
            items.add(toPosition, items.remove(fromPosition));

            for (int i = 0; i < items.size(); i++) {
                ClassInfo info = (ClassInfo) items.get(i);
                if (info.equals(rememberSelected)) {
                    selectedPosition = i;
                }
            }
            dirty = true;
            // Returning true accepts the move; any move onto position 0 returns false and is
            // refused.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDragEnd() {

    }


    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        dirty = false;
    }

    /**
     * Same result as isDirty.
     */
    public boolean hasChanges() {
        return isDirty();
    }

    /**
     * The edit button's action. Flips between mode 1 and 2, rebinds all rows so remove icons show
     * or hide, then reports the new mode.
     */
    public void exitEditMode() {
        if (viewMode == 1) {
            viewMode = 2;
        } else {
            viewMode = 1;
        }
        notifyDataSetChanged();
        callback.onItemSelected(viewMode);
    }

    /**
     * The current view mode; 1 means the list is out of edit mode.
     */
    public int getSelectedCount() {
        return viewMode;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }


}
