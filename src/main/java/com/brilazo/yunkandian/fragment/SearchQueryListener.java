/*
 * Starts a search for a tapped word by launching the search screen with it; null or empty words
 * are ignored.
 */
package com.brilazo.yunkandian.fragment;

import android.text.TextUtils;

import com.brilazo.yunkandian.activity.SearchActivity;
import com.brilazo.yunkandian.view.WordClickCallback;

class SearchQueryListener implements WordClickCallback {
    final SearchFragment fragment;

    SearchQueryListener(SearchFragment searchFragment) {
        this.fragment=searchFragment;
    }

    @Override
    public void onWordClick(String word) {
        if(!TextUtils.isEmpty(word)){
            SearchActivity.launchWithWord(fragment.getContext(),word);
        }
    }
}
