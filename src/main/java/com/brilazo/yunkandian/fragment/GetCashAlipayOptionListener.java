/*
 * Stores the position picked in the fragment's option selector into currentNum, so the fragment
 * holds the latest choice.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

import com.brilazo.yunkandian.view.OnItemSelectListener;

class GetCashAlipayOptionListener implements OnItemSelectListener {

    final GetCashAlipayOptionFragment fragment;

    GetCashAlipayOptionListener(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onItemSelect(View v, Object item, int position) {
        fragment.currentNum = position;
    }
}
