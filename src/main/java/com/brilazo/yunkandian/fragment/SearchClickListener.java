/*
 * Opens the search screen from the fragment's context on any tap of the attached view.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

import com.brilazo.yunkandian.activity.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchClickListener(SearchFragment searchFragment) {
        this.fragment=searchFragment;
    }

    @Override
    public void onClick(View view) {
        SearchActivity.launch(fragment.getContext());
    }
}
