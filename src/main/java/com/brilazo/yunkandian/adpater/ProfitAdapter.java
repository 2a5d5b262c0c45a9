/*
 * Lists ProfitInfo entries with one ProfitHolder per row, using the item creation and binding
 * hooks of BaseListAdapter.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilazo.yunkandian.member.ProfitInfo;
import com.brilazo.yunkandian.util.CommonUtils;

public class ProfitAdapter extends BaseListAdapter {

    int padding;

    public ProfitAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        // 40dp is converted to pixels for this screen's density and kept in a package-visible
        // field.
        padding = CommonUtils.dp2px(this.context, 40.0F);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
        View view = View.inflate(context, 2130968700, null);
        return new ProfitHolder(this, view);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ProfitHolder) {
            ProfitInfo profitInfo = (ProfitInfo) getItem(position);
            ((ProfitHolder) viewHolder).bind(profitInfo, position);
        }
    }
}
