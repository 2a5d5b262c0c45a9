/*
 * Connects the pull-to-refresh layout to the controller by deciding when a pull may begin and what
 * happens when one starts.
 */
package com.brilazo.yunkandian.listpage;

import android.view.View;

import com.brilazo.yunkandian.adpater.SlideNewsAdapter;
import com.brilazo.yunkandian.fragment.WatchGroupFragment;
import com.brilazo.yunkandian.util.CommonUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshHandler implements PtrHandler {
    final ListController owner;

    PullRefreshHandler(ListController listController) {
        owner = listController;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Example: a pull 30 seconds after the layout's last update time falls inside the 60000 ms
        // window, so it closes at once and the listener is never called.
        if ((System.currentTimeMillis() - owner.refreshLayout.getLastUpdateTime()) < 60000L) {
            owner.refreshLayout.refreshComplete(false);
            owner.refreshing = false;
        } else {
            // If the listener has not ended the refresh within two seconds, message 72 closes the
            // header.
            owner.handler.sendEmptyMessageDelayed(72, 2000);
            owner.refreshing = true;
            owner.listener.onPullRefresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        boolean enabled = true;
        if (owner.adapter instanceof SlideNewsAdapter) {
            enabled = !((SlideNewsAdapter) owner.adapter).refreshFooter() ;
        }
        // No pull is allowed while the parent WatchGroupFragment is selected.
        if (owner.fragment != null && owner.fragment.getParentFragment() instanceof WatchGroupFragment) {
            enabled &= !((WatchGroupFragment) owner.fragment.getParentFragment()).selected ;
        }
        boolean top = CommonUtils.isAtTop(owner.recyclerView);
        // Also requires the list to be at its top and the error view to be in state 10.
        return top && enabled && owner.errorView.getState() == 10;
    }
}
