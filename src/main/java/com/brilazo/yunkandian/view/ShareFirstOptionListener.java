/*
 * Tells the owning share dialog's callback that option 0 was chosen; clicks are ignored while no
 * callback is set.
 */
package com.brilazo.yunkandian.view;

import android.view.View;

class ShareFirstOptionListener implements View.OnClickListener {

    final MyShareDialog owner;

    ShareFirstOptionListener(MyShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.shareCallback != null) {
            this.owner.shareCallback.onIndexChanged(0);
        }
    }
}
