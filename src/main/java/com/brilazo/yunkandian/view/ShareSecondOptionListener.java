/*
 * Tells the owning share dialog's callback that option 1 was chosen; clicks are ignored while no
 * callback is set.
 */
package com.brilazo.yunkandian.view;

import android.view.View;

class ShareSecondOptionListener implements View.OnClickListener {

    final MyShareDialog owner;

    ShareSecondOptionListener(MyShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.shareCallback != null) {
            this.owner.shareCallback.onIndexChanged(1);
        }
    }
}
