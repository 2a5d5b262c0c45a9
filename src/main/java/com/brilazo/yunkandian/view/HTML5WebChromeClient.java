/*
 * WebChromeClient for an HTML5WebView that swaps the web view for a page-supplied custom view in
 * the view's full-screen container, and back again. Each swap is forwarded to the view's optional
 * html5Interface. The client also asks the user before granting a page origin access to location.
 * It feeds load progress into the hosting activity's window progress and copies page titles to the
 * activity title. It reads and writes the web view's customView, customViewCallback,
 * fullscreenContainer and customViewShowing fields directly, and treats the view's context as an
 * Activity.
 */
package com.brilazo.yunkandian.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.brilazo.yunkandian.R;

/*
 * A chrome client which allows the webview get into full screen mode for playing video
 *
 */
class HTML5WebChromeClient extends WebChromeClient {

    final HTML5WebView webView;

    HTML5WebChromeClient(HTML5WebView view) {
        this.webView = view;
    }


    @Override
    public View getVideoLoadingProgressView() {
        // Inflated once, on first request, and reused after that.
        if (progressView == null) {
            LayoutInflater inflater = LayoutInflater.from(webView.context);
            progressView = inflater.inflate(R.layout.video_progress_view, null);
        }
        return progressView;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // The message is the origin followed by a Chinese prompt asking for the user's location.
        // OK grants access; cancel or dismissal denies it. The final false means WebView does not
        // remember the answer.
        new AlertDialog.Builder(webView.context)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onHideCustomView() {

        // Nothing to hide when no custom view is showing.
        if (webView.customView == null) {
            return;
        }

        webView.customView.setVisibility(View.GONE);
        webView.fullscreenContainer.removeView(webView.customView);
        webView.customView = null;
        webView.fullscreenContainer.setVisibility(View.GONE);
        // The callback saved in onShowCustomView tells WebView its custom view is gone; after that
        // the web view becomes visible again.
        webView.customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        if (webView.html5Interface != null) {
            webView.html5Interface.onHide();
        }

        // Set to true once the custom view has been hidden.
        webView.customViewShowing = true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Casting fails with ClassCastException if the web view's context is not an Activity.
        Activity activity = (Activity) webView.context;
        Window window = activity.getWindow();
        // Window progress runs from 0 to 10000 while WebView reports 0 to 100, hence the factor of
        // 100; for example, 50 becomes 5000.
        window.setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Activity activity = (Activity) webView.context;
        activity.setTitle(title);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        // Web views that report isM040Device never show custom views.
        if (webView.isM040Device()) {
            return;
        }

        webView.setVisibility(View.GONE);
        // Add the custom view to its container.
        if (webView.customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        webView.fullscreenContainer.addView(view);
        webView.customView = view;
        // The callback is kept so that onHideCustomView can report the removal.
        webView.customViewCallback = callback;
        // Finally show the custom view container.
        webView.fullscreenContainer.setVisibility(View.VISIBLE);
        if (webView.html5Interface != null) {
            webView.html5Interface.onShow();
        }

        // Set to false once the custom view is shown.
        webView.customViewShowing = false;
    }

    /**
     * Loading view created lazily by getVideoLoadingProgressView.
     */
    private View progressView;
}
