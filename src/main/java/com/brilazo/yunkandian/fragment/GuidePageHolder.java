/*
 * Holds the image and title views of one guide page, plus the adapter that created it.
 */
package com.brilazo.yunkandian.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class GuidePageHolder {
    final GuidePagerAdapter owner;

    ImageView image;
    TextView title;

    GuidePageHolder(GuidePagerAdapter pagerAdapter) {
        owner = pagerAdapter;
    }
}
