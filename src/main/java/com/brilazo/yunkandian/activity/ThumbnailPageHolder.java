/*
 * Holds the views of one thumbnail pager page, so listeners and Glide callbacks created for that
 * page all update the same spinner, error views and image. Only activity is set here; the view
 * fields are filled by whoever builds the page.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilazo.yunkandian.view.MyScrollView;
import com.brilazo.yunkandian.view.TouchImageView;
import com.brilazo.yunkandian.view.big.imgview.LargeImageView;

class ThumbnailPageHolder {
    TouchImageView image;
    LargeImageView largeImage;
    ProgressBar progressBar;
    View errorContainer;
    TextView errorText;
    MyScrollView scrollView;

    final NewsThumbnailActivity activity;

    ThumbnailPageHolder(NewsThumbnailActivity activity) {
        this.activity = activity;
    }
}
