/*
 * Adds spacing around the cells of a three-column grid. Cells in the first row get top spacing,
 * first-column cells get left spacing, and every cell gets right and bottom spacing, so the gap
 * between neighbours is one spacing wide.
 */
package com.brilazo.yunkandian.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilazo.yunkandian.util.CommonUtils;

class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    final MultiImageSelectorFragment fragment;
    int spacing=0;
    int headerHeight=0;
    public GridSpacingDecoration(MultiImageSelectorFragment fragment,int spacing) {
        this.fragment = fragment;
        this.spacing=spacing;
        headerHeight= CommonUtils.dpToPx(fragment.getActivity(),48f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int top=0;
        int left=0;
        int right=0;
        int bottom=0;
        // Example with spacing 4 as left, top, right, bottom: position 1 gets (0,4,4,4) and
        // position 3 gets (4,0,4,4).
        if(parent.getChildPosition(view)<3){
            top=spacing;
        }
        if(parent.getChildPosition(view)%3==0){
            left=spacing;
            right=spacing;
            bottom=spacing;
        }else {
            right=spacing;
            bottom=spacing;
        }

        outRect.set(left,top,right,bottom);

    }
}
