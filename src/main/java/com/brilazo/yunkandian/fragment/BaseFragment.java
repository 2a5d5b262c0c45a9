/*
 * Supplies do-nothing defaults for the load, refresh and retry hooks, a type of -1 and a public
 * timestamp starting at 0, for subclasses to override.
 */
package com.brilazo.yunkandian.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public long timestamp = 0L;

    public void loadData(String url, boolean fresh) {

    }

    public int getType() {
        return -1;
    }

    public void onRefreshData() {

    }

    @Deprecated
    public void setPageIndex(int index) {
    }

    public void onRetry2(){

    }
}
