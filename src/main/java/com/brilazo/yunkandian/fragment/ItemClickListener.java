/*
 * Declares a callback receiving the tapped view and its list position.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view,int position);
}
