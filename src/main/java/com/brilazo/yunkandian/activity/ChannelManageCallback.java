/*
 * Reacts to list events on the channel management screen. Selecting index 2 switches the header to
 * edit mode; binding with index 2 moves a class into the selected list, and any other index moves
 * it into the candidate list. Removing an item saves pending changes, broadcasts the position with
 * ACTION_SELECT_ITEM_BY_WATCH and closes the activity.
 */
package com.brilazo.yunkandian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.ClassInfo;
import com.brilazo.yunkandian.ctrl.ClassItemListener;
import com.brilazo.yunkandian.util.BroadcastActions;

class ChannelManageCallback implements ClassItemListener {
    final ChannelManageActivity activity;
    ChannelManageCallback(ChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 2) {
            activity.editButton.setText("完成");
            String editHint = activity.context.getString(R.string.channel_hint);
            // Both spans cover character 5 through the length of channel_hint, so the text after
            // the first five characters is drawn grey at 12dp. setSpan throws if titleSpannable is
            // shorter than that hint.
            activity.titleSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), 5, editHint.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            activity.titleSpannable.setSpan(new AbsoluteSizeSpan(12, true), 5, editHint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.emptyHintView.setText(activity.titleSpannable);
        } else {
            activity.editButton.setText("编辑");
            activity.emptyHintView.setText("我的频道");
        }
    }

    @Override
    public void onItemBound(int index, ClassInfo info) {
        if (index == 2) {
            activity.selectedAdapter.addClass(info);
            activity.changed = true;

            // The empty view is hidden when the candidate adapter has no items, and the else
            // branch makes it visible whenever a candidate is added.
            if (activity.candidateAdapter.getItemCount() == 0) {
                activity.emptyView.setVisibility(View.GONE);
            }

        } else {
            activity.candidateAdapter.addClass(info);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // Pending edits are saved here because the activity finishes right after the broadcast.
        if (activity.selectedAdapter.hasChanges()) {
            activity.saveChanges();
        }
        Intent intent = new Intent(BroadcastActions.ACTION_SELECT_ITEM_BY_WATCH);
        intent.putExtra("_pos", position);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
