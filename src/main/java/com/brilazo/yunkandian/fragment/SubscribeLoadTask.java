/*
 * Loads the subscription list from the local database in the background, then shows either the
 * list or the empty card, and sets the error view to state 10. doInBackground and onPostExecute
 * only forward to loadInBackground and showResult.
 */
package com.brilazo.yunkandian.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.brilazo.yunkandian.db.NewsDao;

import java.util.ArrayList;

/**
 * 加载缓存数据
 */
class SubscribeLoadTask extends AsyncTask<Void, Void, ArrayList> {

    final SubscribeFragment fragment;

    SubscribeLoadTask(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    protected ArrayList loadInBackground(Void... params) {
        // The argument "-1" is passed to getSubscribes as it is.
        return NewsDao.getInstance(fragment.context).getSubscribes("-1");
    }

    protected void showResult(ArrayList list) {
        super.onPostExecute(list);
        // An empty result hides the list and shows the card; a non-empty one does the reverse and
        // fills the adapter. Either way the error view ends in state 10.
        if (list.isEmpty()) {
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.cardView.setVisibility(View.VISIBLE);
        } else {
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.cardView.setVisibility(View.GONE);
            fragment.adapter.setItems(list);
        }
        fragment.errorView.setState(10);
    }

    @Override
    protected ArrayList doInBackground(Void[] params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(ArrayList aBoolean) {
        showResult(aBoolean);
    }
}
