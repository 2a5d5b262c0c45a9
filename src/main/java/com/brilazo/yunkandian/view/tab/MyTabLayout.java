package com.brilazo.yunkandian.view.tab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Behaves exactly as TabLayout. Only the XML inflation constructor exists.
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

}
