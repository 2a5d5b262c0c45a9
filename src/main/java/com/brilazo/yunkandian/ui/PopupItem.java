/*
 * Holds the display data for one popup menu row: title, text color and size, icon source and click
 * listener, which PopupAdapter.getView reads. An icon is given as a resource id with an index,
 * tint and height; setIcon marks it as resource-based, so the adapter loads it through
 * ImageLoader.
 */
package com.brilazo.yunkandian.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public class PopupItem {
    private View.OnClickListener clickListener;
    private String title;
    /**
     * 0xffffffff is -1 as an int, so PopupAdapter's positive-color check leaves the layout's own
     * color in place for this default.
     */
    private int textColor = 0xffffffff;
    /**
     * Left at 0, PopupAdapter keeps the layout's text size.
     */
    private float textSize;
    private int iconResId;
    private int iconTint;
    private boolean iconIsDrawable;
    private Drawable icon;
    private int iconHeight;
    public int index;

    public PopupItem(String title) {
        this.title = title;
    }

    /**
     * Goes through setIcon, so the icon is marked resource-based.
     */
    public PopupItem(String title, int textColor, int iconResId, int index, int iconTint, int iconHeight) {
        setTitle(title);
        this.textColor = textColor;
        setIcon(iconResId, index, iconTint, iconHeight);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Clears iconIsDrawable so the adapter takes the resource path; an iconResId of 0 or less
     * makes the adapter hide the icon.
     */
    public void setIcon(int iconResId, int index, int iconTint, int iconHeight) {
        this.iconResId = iconResId;
        this.iconTint = iconTint;
        this.iconHeight = iconHeight;
        this.iconIsDrawable = false;
        this.index = index;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getTitle() {
        return title;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getIconTint() {
        return iconTint;
    }


    public boolean isIconDrawable() {
        return iconIsDrawable;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }
}
