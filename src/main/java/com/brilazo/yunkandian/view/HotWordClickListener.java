/*
 * Reports a click on a hot-word child to the owner's word listener, passing the child's index and
 * the word stored as its tag. A null or empty tag, or a missing listener, is ignored.
 */
package com.brilazo.yunkandian.view;

import android.text.TextUtils;
import android.view.View;

class HotWordClickListener implements View.OnClickListener {

    final HotWordView owner;

    HotWordClickListener(HotWordView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String word = (String) view.getTag();
        if (!TextUtils.isEmpty(word) && this.owner.wordClickListener != null) {
            this.owner.wordClickListener.onWordClick(this.owner.indexOfChild(view), word);
        }
    }
}
