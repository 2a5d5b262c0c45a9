/*
 * Adds a home-screen shortcut for a subscription when its header click area is tapped. It captures
 * the thumbnail currently drawn in the holder's image view and scales it to the system app icon
 * size. It then broadcasts the launcher's install-shortcut action with a launch intent that opens
 * SubChildActivity, carrying the subscription's fields as extras.
 */
package com.brilazo.yunkandian.adpater;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.brilazo.yunkandian.member.SubScribeInfo;

class ShortcutClickListener implements View.OnClickListener {
    final SubScribeHolder holder;
    final SubScribeInfo info;

    ShortcutClickListener(SubScribeHolder subScribeHolder, SubScribeInfo subScribeInfo) {
        holder = subScribeHolder;
        info = subScribeInfo;
    }

    @Override
    public void onClick(View v) {
        // ignore clicks within one second of the previous one
        if (System.currentTimeMillis() - holder.lastClickTime < 1000) {
            return;
        }
        // The timestamp lives on the holder, so the one-second guard covers every listener
        // attached to that header across rebinds.
        holder.lastClickTime = System.currentTimeMillis();
        // The drawing cache is enabled only to capture the icon and is disabled again after the
        // broadcast.
        holder.imageView.setDrawingCacheEnabled(true);
        Bitmap icon = holder.imageView.getDrawingCache();
        int iconSize = holder.adapter.context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        // Scaling to app_icon_size on both sides makes the icon square, so a 300x200 thumbnail is
        // stretched to iconSize by iconSize.
        icon = Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
        Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Concatenating with an empty string means a null name becomes the text "null" rather than
        // a missing extra.
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.name + "");
        // Setting duplicate to false asks the launcher not to add a second shortcut with the same
        // name.
        installIntent.putExtra("duplicate", false);
        Intent launchIntent = new Intent();
        launchIntent.setComponent(new ComponentName(holder.adapter.context.getPackageName(),
                "com.brilazo.yunkandian.activity.SubChildActivity"));
        launchIntent.putExtra("_id", info.id);
        launchIntent.putExtra("_thumb", info.thumb);
        launchIntent.putExtra("_account", info.account);
        launchIntent.putExtra("_name", info.name);
        launchIntent.putExtra("_isfrom", 0);
        launchIntent.putExtra("_num", info.num);
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        holder.adapter.context.sendBroadcast(installIntent);
        holder.imageView.setDrawingCacheEnabled(false);
        Toast.makeText(holder.adapter.context, "添加成功", Toast.LENGTH_SHORT).show();
    }
}
