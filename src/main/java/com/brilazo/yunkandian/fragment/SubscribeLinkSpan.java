/*
 * Clickable text span that opens the add-subscription screen and draws its text in a fixed blue.
 */
package com.brilazo.yunkandian.fragment;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brilazo.yunkandian.activity.AddSubScribeActivity;

class SubscribeLinkSpan extends ClickableSpan {

    final SubscribeFragment fragment;

    SubscribeLinkSpan(SubscribeFragment subscribeFragment) {
        this.fragment = subscribeFragment;
    }

    @Override
    public void onClick(View widget) {
        AddSubScribeActivity.start(fragment);
        // invalidate asks the widget to redraw after the click.
        widget.invalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#218be4"));
        // Turning the underline off overrides ClickableSpan's default link styling.
        ds.setUnderlineText(false);
    }
}
