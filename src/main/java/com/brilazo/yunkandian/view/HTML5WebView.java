/*
 * A WebView that puts itself inside an inflated full-screen-video frame and hands callers the
 * outer container through getLayout(). Every constructor wraps the context in EdgeColorContext for
 * super and passes the original context to initView. initView builds containerLayout, then
 * rootLayout, then wrapperLayout holding this view, and configures settings and clients. Pause and
 * resume reach onPause and onResume by reflection. Back keys step through history unless a custom
 * view is present, and long presses are turned into clicks.
 */
package com.brilazo.yunkandian.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brilazo.yunkandian.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HTML5WebView extends WebView {

    public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {

        // setEdgeEffectColor casts getContext() to EdgeColorContext, so every constructor must
        // pass this wrapper to super.
        super(new EdgeColorContext(context), attrs, defStyle);
        // Gets the unwrapped context because initView casts it to Activity.
        initView(context);
    }

    private HTML5WebChromeClient chromeClient;
    Context context;
    private FrameLayout wrapperLayout;
    private FrameLayout rootLayout;
    private FrameLayout containerLayout;
    /**
     * Static, so one LayoutParams instance is shared by every HTML5WebView.
     */
    static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    FrameLayout fullscreenContainer;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    boolean customViewShowing;
    public SimpleTriggerListener cookieInterface;
    FullscreenListener html5Interface;

    public HTML5WebView(Context context) {

        super(new EdgeColorContext(context));
        initView(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs) {

        super(new EdgeColorContext(context), attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        // Throws ClassCastException when the context is not an Activity.
        Activity activity = (Activity) this.context;
        this.setBackgroundColor(Color.parseColor("#f6f6f6"));
        containerLayout = new FrameLayout(context);
        rootLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.layout_full_screen_video, null);
        wrapperLayout = (FrameLayout) rootLayout.findViewById(R.id.fl_web_wrapper);
        fullscreenContainer = (FrameLayout) rootLayout.findViewById(R.id.fl_full_screen);
        // containerLayout is the outermost frame and is what getLayout() returns.
        containerLayout.addView(rootLayout, MATCH_PARENT_PARAMS);
        if (cookieInterface != null)
            cookieInterface.onTrigger();

        WebSettings Webseting = this.getSettings();
        Webseting.setBuiltInZoomControls(true);
        Webseting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        Webseting.setUseWideViewPort(true);
        Webseting.setLoadWithOverviewMode(true);
        Webseting.setSaveFormData(true);
        Webseting.setJavaScriptEnabled(true);
        chromeClient = new HTML5WebChromeClient(this);
        this.setWebChromeClient(chromeClient);
        // A plain WebViewClient keeps link navigation inside this view instead of passing URLs to
        // another app.
        this.setWebViewClient(new WebViewClient());
        Webseting.setDomStorageEnabled(true);
        setEdgeEffectColor(Color.parseColor("#B6B7B9"));
        // This gives the web view a parent, so callers must add getLayout() to their hierarchy;
        // adding the web view itself elsewhere would throw, since a view can have only one parent.
        wrapperLayout.addView(this);

    }

    public boolean isCustomViewShowing() {

        // Depends on the customView reference, not on the customViewShowing flag.
        return customView != null;
    }

    public void hideCustomView() {

        // chromeClient is set in initView, so this works after any constructor.
        chromeClient.onHideCustomView();
    }

    @SuppressLint("NewApi")
    public void pauseWebView() {

        Method pause;
        try {
            // onPause is reached three ways in turn: reflection on the runtime class, a direct
            // call, and reflection on WebView. Any listed exception is printed and swallowed, and
            // the remaining routes are skipped.
            pause = this.getClass().getMethod("onPause");
            pause.invoke(this, (Object[]) null);
            this.onPause();
            @SuppressWarnings("rawtypes")
            Class webViewClass = Class.forName("android.webkit.WebView");
            @SuppressWarnings("unchecked")
            Method m1 = webViewClass.getMethod("onPause", (Class[]) null);
            m1.invoke(this, (Object[]) null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void resumeWebView() {

        try {
            // Same three-route sequence as pauseWebView, for onResume, with the same exception
            // handling.
            Method resume = this.getClass().getMethod("onResume");
            resume.invoke(this, (Object[]) null);
            this.onResume();
            @SuppressWarnings({"rawtypes", "unchecked"})
            Class webViewClassbas = Class.forName("android.webkit.WebView");
            Method m = webViewClassbas.getMethod("onResume", (Class[]) null);
            m.invoke(this, (Object[]) null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isM040Device() {

        // Case-insensitive exact match against the device model string.
        return "M040".equalsIgnoreCase(Build.MODEL);
    }

    public FrameLayout getLayout() {

        return containerLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed only when no custom view is present and there is history to go back to;
        // otherwise default key handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (customView == null) && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean performLongClick() {

        // A long press is handled as an ordinary click, and the click result is returned.
        return super.performClick();
    }

    public void setCookiesInterface(SimpleTriggerListener cookiesInterface) {

        this.cookieInterface = cookiesInterface;
    }

    /**
     * Relies on getContext() returning the EdgeColorContext that every constructor passes to
     * super.
     */
    public void setEdgeEffectColor(int color) {

        ((EdgeColorContext) getContext()).setEdgeColor(color);
    }

    public void setHtml5Interface(FullscreenListener listener) {

        html5Interface = listener;
    }

    public void setScrollVisible(boolean visible) {

        // Toggles only the vertical scrollbar; the horizontal one is untouched.
        setVerticalScrollBarEnabled(visible);
    }
}
