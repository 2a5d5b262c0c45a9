/*
 * Opens the screen for a tapped slide, reading the SlideInfo stored as the page view's tag. Types
 * 9 and 19 both convert the slide to a NewsInfo and open the same news page. Type 16 opens the
 * thumbnail screen with the converted item's comment count, 17 passes the slide's id, title and
 * image, and 18 opens a shareable web page. A missing tag or any other type is ignored.
 */
package com.brilazo.yunkandian.adpater;

import android.view.View;

import com.brilazo.yunkandian.activity.NewsThumbnailActivity;
import com.brilazo.yunkandian.activity.NewsWebActivity;
import com.brilazo.yunkandian.activity.SpecialActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.member.SlideInfo;

class SlideClickListener implements View.OnClickListener {
    final SlidePagerAdapter pagerAdapter;

    SlideClickListener(SlidePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View v) {
        SlideInfo slideInfo = (SlideInfo) v.getTag();
        if (slideInfo != null) {
            switch (slideInfo.type) {
                case 9:
                    NewsInfo newsInfo = NewsInfo.fromSlide(slideInfo);
                    NewsWebActivity.launch(pagerAdapter.adapter.context, newsInfo);
                    break;
                case 16:
                    NewsInfo newsInfo2 = NewsInfo.fromSlide(slideInfo);
                    NewsThumbnailActivity.start(pagerAdapter.adapter.context, newsInfo2, newsInfo2.commentNum);
                    break;
                case 17:
                    SpecialActivity.launch(pagerAdapter.adapter.context, slideInfo.id, slideInfo.title, slideInfo.imageUrl);
                    break;
                case 18:
                    // This branch passes the adapter's Activity, where the others pass its
                    // context.
                    WebViewActivity.startWithShare(pagerAdapter.adapter.activity, slideInfo.url, slideInfo.title, slideInfo.id, true);
                    break;
                case 19:
                    NewsInfo newsInfo3 = NewsInfo.fromSlide(slideInfo);
                    NewsWebActivity.launch(pagerAdapter.adapter.context, newsInfo3);
                    break;
            }
        }
    }
}
