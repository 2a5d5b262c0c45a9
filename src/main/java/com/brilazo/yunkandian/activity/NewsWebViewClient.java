/*
 * WebView client for the news web activity. After the first page finish it turns image loading
 * back on and loads the article data once, guarded by hasLoaded. It handles every link click
 * itself: the in-app news scheme opens another news screen built from the article detail URL, and
 * other links open a separate web view screen unless they contain the excluded host.
 */
package com.brilazo.yunkandian.activity;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.NewsInfo;

class NewsWebViewClient extends WebViewClient {
    NewsWebViewClient(final NewsWebActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // 页面加载完成后恢复自动加载图片
        if (!this.activity.webView.getSettings().getLoadsImagesAutomatically()) {
            this.activity.webView.getSettings().setLoadsImagesAutomatically(true);
        }
        if (!this.activity.hasLoaded) {
            Logger.log(this.activity.logTag, "tree this is mInfo==null:"+(this.activity.newsInfo==null));
            this.activity.loadArticle(this.activity.newsInfo.id);
            this.activity.hasLoaded = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (url.contains("youba_news://")) {
            final String urlFormat = ServerApi.articleDetailUrl;
            String newsId = url.substring(url.lastIndexOf("youba_news://"));
            newsId = newsId.replace("youba_news://", "");
            String realUrl = String.format(urlFormat, newsId);
            NewsInfo newsInfo = new NewsInfo();
            newsInfo.extra = realUrl;
            newsInfo.id = newsId;
            NewsWebActivity.launch(this.activity.context, newsInfo);
        } else {
            if (!url.contains("youku.com")) {
                // 去普通浏览器浏览
                WebViewActivity.start(this.activity, url, "");
            }
        }
        // Returning true means this WebView never navigates to the clicked URL itself.
        return true;
    }

    final NewsWebActivity activity;

}
