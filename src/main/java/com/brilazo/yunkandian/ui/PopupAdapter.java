/*
 * Feeds a PopupMenu's item list into its ListView and binds each PopupItem to a recycled row view.
 * Count and positions are read straight from the menu's shared items list on every call, so
 * PopupMenu.show calls notifyDataSetChanged to pick up items added since the last show. getView
 * fills the row's icon, title text, color, size and click listener from the item.
 */
package com.brilazo.yunkandian.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;

class PopupAdapter extends BaseAdapter {
    final PopupMenu menu;

    PopupAdapter(PopupMenu menu) {
        this.menu = menu;
    }

    public PopupItem getPopupItem(int index) {
        // menu.items is a raw List, so each entry is cast here; a non-PopupItem entry throws
        // ClassCastException and an out-of-range index throws IndexOutOfBoundsException.
        return (PopupItem) menu.items.get(index);
    }

    @Override
    public int getCount() {
        return menu.items.size();
    }


    @Override
    public Object getItem(int position) {
        return getPopupItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and its child views are cached in a ViewHolder kept as the
        // view's tag; recycled rows read the holder back from that tag.
        if (null == convertView) {
            convertView = View.inflate(menu.context, R.layout.list_item_popup, null);
            viewHolder = new ViewHolder(this);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.title = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        if (null == viewHolder) {
            return convertView;
        }

        PopupItem item = getPopupItem(position);

        if (null == item) {
            return convertView;
        }

        // Drawable icons are shown as given; resource icons go through ImageLoader, which receives
        // the item's index, tint and the menu's iconSize for width and height.
        if (item.isIconDrawable()) {
            Drawable d = item.getIcon();
            if (null != d) {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageDrawable(d);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }
        } else {
            int iconResId = item.getIconResId();
            // Resource ids are positive, so 0 means the item has no icon; setting GONE also hides
            // an icon left on a recycled row.
            if (iconResId > 0) {
                viewHolder.icon.setVisibility(View.VISIBLE);
                ImageLoader.loadIcon(menu.context, viewHolder.icon, iconResId, item.getIndex(), item.getIconTint(), menu.iconSize, menu.iconSize);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }
        }
        // String concatenation turns a null title into the text "null".
        viewHolder.title.setText("" + item.getTitle());
        int textColor = item.getTextColor();
        // Opaque ARGB colors are negative ints, for example the default 0xffffffff is -1, so this
        // check skips them and the layout's text color stays.
        if (textColor > 0) viewHolder.title.setTextColor(textColor);
        float textSize = item.getTextSize();
        // A textSize of 0, the unset default, keeps the layout's text size.
        if (0 != textSize) viewHolder.title.setTextSize(textSize);
        if (null != item.getClickListener()) {
            viewHolder.container.setOnClickListener(item.getClickListener());
        } else {
            // Clearing the listener stops a recycled row from running the previous item's click
            // action.
            viewHolder.container.setOnClickListener(null);
        }
        return convertView;
    }
}
