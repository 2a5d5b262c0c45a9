package com.brilazo.yunkandian.view;

/**
 * The comment box's filter: the same rule as MyEditTextView's.
 */
class NewsEditInputFilter extends MyEditInputFilter {

    NewsEditInputFilter(NewsEditTextView owner) {
        super(owner);
    }
}
