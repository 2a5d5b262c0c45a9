/*
 * Wraps PtrFrameLayout with a MyHeader that each constructor builds, installs as the header and
 * registers as a UI handler, so the header hears every pull and completion. Callers end a refresh
 * through refreshComplete(boolean), whose flag the header reads back through getRefreshState to
 * decide whether to store the time. The last-update key methods and getLastUpdateTime pass
 * straight through to that header.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.header.MyHeader;

public class PtrWatcherFragmeLayout extends PtrFrameLayout {

    private MyHeader headerView;

    private boolean refreshState;

    public PtrWatcherFragmeLayout(Context context) {
        super(context);
        init();
    }

    public PtrWatcherFragmeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrWatcherFragmeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        headerView = new MyHeader(getContext());
        setHeaderView(headerView);
        addPtrUIHandler(headerView);
    }

    /**
     * refreshComplete() that also says whether the refresh got its data; the header records the
     * time of a successful one as the last update (getRefreshState).
     */
    public void refreshComplete(boolean success) {
        // Set before refreshComplete() so the flag is already in place when the header's
        // onUIRefreshComplete reads it.
        refreshState = success;
        refreshComplete();
    }

    public boolean getRefreshState() {
        return refreshState;
    }

    /**
     * Returns -1 until the header has loaded or stored a time.
     */
    public long getLastUpdateTime() {
        return headerView.getLastUpdateTimeByLong();
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (headerView != null) {
            headerView.setLastUpdateTimeRelateObject(object);
        }
    }

    public void setLastUpdateTimeRelatekey(String key) {
        if (headerView != null) {
            headerView.setLastUpdateTimeKey(key);
        }
    }

}
