/*
 * Sends a comment when the send icon is tapped. Clicks from any other view id registered with this
 * listener are ignored.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.R;

class NewsCommentSubmitListener implements View.OnClickListener{
    final NewsCommentActivity activity;

    NewsCommentSubmitListener(NewsCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.send_icon:
            activity.sendComment();
            break;
        }
    }
}
