/*
 * Keeps the thumbnail activity in step with the selected pager page. It updates the position
 * counter and title, resets zoom on pages still attached to the pager, and reports whether the
 * selection is the last page.
 */
package com.brilazo.yunkandian.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.ImageInfo;
import com.brilazo.yunkandian.view.TouchImageView;

class PagerChangeListener
        implements ViewPager.OnPageChangeListener {
    final NewsThumbnailActivity activity;

    PagerChangeListener(NewsThumbnailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is one-based, so position 0 of 5 images shows 1/5.
        activity.pageCounter.setText((position + 1) + "/" + activity.images.size());
        // reset the zoom of every page that is still scaled
        for (int i = 0; i <= activity.viewPager.getChildCount(); i++) {
            // getChildAt returns null for an index past the last child, and the null check skips
            // it.
            View currentItem = activity.viewPager.getChildAt(i);
            if ((currentItem != null)) {
                TouchImageView img = (TouchImageView) currentItem.findViewById(R.id.imageView);
                if ((img != null) && (img.isZoomed())) {
                    img.resetZoom();
                }
            }
        }
        ImageInfo mCurrentInfo = (ImageInfo) activity.images.get(position);
        if ((!activity.isNewsList) && (!TextUtils.isEmpty(mCurrentInfo.alt))) {
            activity.titleView.setText(mCurrentInfo.alt);
        }
        // The last-page flag reaches gestureListener only while firstPage is set.
        if (activity.firstPage) {
            if ((activity.gestureListener != null)) {
                activity.gestureListener.setLastPage(position == activity.images.size() - 1);
            }
        }
        // Pager gestures are switched off only on the last page. With 5 images, position 4 passes
        // false and positions 0 to 3 pass true.
        activity.setPagerGesture(position != activity.images.size() - 1);
    }

}
