package com.brilazo.yunkandian.view;

import android.view.View;

/**
 * Receives a new selection from a view: the view itself, its tag (or the selected item) and the
 * selected value or position. AddAndSubView reports its new number this way.
 */
public interface OnItemSelectListener {

    void onItemSelect(View v, Object item, int position);

}
