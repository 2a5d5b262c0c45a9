/*
 * Builds a popup list anchored to a view and shows it at the right edge of the screen. The
 * constructor inflates the content view once and connects its ListView to a PopupAdapter, which
 * reads the package-visible items, context and iconSize fields. Callers add items with addItem,
 * then call show(anchor). Each show creates a new PopupWindow around the same content view,
 * refreshes the adapter, and registers a PopupDismissListener that clears items when the window
 * closes, so items must be added again before the next show.
 */
package com.brilazo.yunkandian.ui;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {
    /**
     * A raw list shared with PopupAdapter, which casts each entry to PopupItem, and with
     * PopupDismissListener, which clears it on dismiss.
     */
    List items = new ArrayList();
    Context context;
    /**
     * Pixel size derived from 24dp, used by the adapter for both icon width and height.
     */
    int iconSize;
    private PopupWindow popupWindow;
    private ListView listView;
    private PopupAdapter adapter;
    private boolean useDrawableBackground;

    public PopupMenu(Context context) {
        // contentView is inflated once and reused by every PopupWindow created in show.
        contentView = View.inflate(context, R.layout.layout_popup_view, null);
        listView = contentView.findViewById(R.id.listView);
        this.context = context;
        iconSize = CommonUtils.dpToPx(context, 24.0F);
        adapter = new PopupAdapter(this);
        listView.setAdapter(adapter);

        // From API 21 on, the width comes from a separate dimension resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.popup_menu_text_width_v21);
        } else {
            popupWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.popup_menu_text_width);
        }
    }

    private int popupWidth;

    /**
     * Does nothing if show has never been called.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The final true makes the window focusable; a fresh window is built on every call.
        popupWindow = new PopupWindow(contentView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popup_menu_anim);
        popupWindow.setOutsideTouchable(true);
        // Refreshes the list so items added since the last show appear.
        adapter.notifyDataSetChanged();
        // With the drawable background, the window's top is placed at the anchor's top
        // (location[1]), covering it; both API branches make the same call.
        if (useDrawableBackground) {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_menu_bg));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, location[1]);
            } else popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, location[1]);
        } else {
            // Without it, the window sits just below the anchor at location[1] plus its height;
            // API 21 and later use elevation and an 8dp right offset, while older versions fall
            // back to the drawable background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.setElevation(context.getResources().getDimensionPixelOffset(R.dimen.popup_menu_elevation));
                popupWindow.showAtLocation(anchor,
                        Gravity.RIGHT | Gravity.TOP, CommonUtils.dpToPx(context, 8.0F),
                        location[1] + anchor.getHeight());
            } else {
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_menu_bg));
                popupWindow.showAtLocation(anchor,
                        Gravity.RIGHT | Gravity.TOP, 0,
                        location[1] + anchor.getHeight());
            }
        }
        // The listener is attached after showing; on dismiss it empties items.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    private View contentView;


    public void addItem(PopupItem item) {
        items.add(item);
    }

    public void setUseDrawableBackground(boolean useDrawableBackground) {
        this.useDrawableBackground = useDrawableBackground;
    }

    /**
     * Returns false before the first show.
     */
    public boolean isShowing() {
        if (popupWindow != null)
            return popupWindow.isShowing();
        else
            return false;
    }

}
