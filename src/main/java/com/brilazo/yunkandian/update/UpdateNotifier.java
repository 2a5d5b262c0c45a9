/*
 * Builds and posts the notifications for an APK download, with separate paths for older API
 * levels. Progress and result notifications all use the id
 * ServerApi.profileVersion2Url.hashCode(), so each post replaces the one before it. UpdateHandler
 * calls createDownloadNotificationBuilder once and then feeds that builder to
 * updateProgressNotification. showDownloadResult posts the final notice: on success, tapping it
 * opens the APK; on failure, tapping it sends a re-download intent back to UpdateVersionService.
 */
package com.brilazo.yunkandian.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;

import java.io.File;

public class UpdateNotifier {
    /**
     * Returns a builder whose content intent opens MainActivity. FLAG_UPDATE_CURRENT means an
     * existing matching PendingIntent is reused, with its extras refreshed.
     */
    public static NotificationCompat.Builder createDownloadNotificationBuilder(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = null;
        // Below API 11 the builder gets no title; the progress text and bar come from the
        // RemoteViews that updateProgressNotification sets instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            createDownloadManagerNotification(context);
            builder = new NotificationCompat.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setSmallIcon(android.R.drawable.stat_sys_download);
        } else {
            Resources res = context.getResources();
            Bitmap icon = BitmapFactory.decodeResource(res, android.R.drawable.stat_sys_download);
            builder = createNotificationBuilder(context, android.R.drawable.stat_sys_download, icon, pendingIntent);
        }

        return builder;
    }

    /**
     * The notification does not cancel itself when tapped and has no ticker text, so progress
     * updates stay quiet. The title comes from R.string.app_download.
     */
    static NotificationCompat.Builder createNotificationBuilder(Context context, int smallIcon, Bitmap largeIcon, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getResources().getText(R.string.app_download))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setTicker(null)
                .setAutoCancel(false)
                .setOngoing(false);
        // Below Lollipop the large icon is decoded from the system download drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    android.R.drawable.stat_sys_download));
        }
        return builder;
    }

    /**
     * status 0 means success, with path holding the APK file; -1 means failure, with path holding
     * the URL.
     */
    public static void showDownloadResult(Context context, int status, String path) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Lollipop the progress notification is cancelled before the result is posted under
        // the same id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            nm.cancel(ServerApi.profileVersion2Url.hashCode());
        }
        String title;
        String text;
        PendingIntent pendingIntent;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // status: 0 = download finished, -1 = download failed
        if (status == -1) {
            // A failure notice stays until the user acts on it. A success notice disappears when
            // tapped.
            builder.setAutoCancel(false);
        } else {
            builder.setAutoCancel(true);
        }

        builder.setDefaults(Notification.DEFAULT_LIGHTS);

        title = context.getResources().getString(R.string.app_name);
        if (status == 0) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            text = context.getResources().getString(R.string.download_successful);
            Uri uri = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK is needed because the Activity is started from a notification, outside any
            // existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            Intent intent = new Intent(context, UpdateVersionService.class);
            intent.setAction("com_brilazo_yunkandian.redown.action");
            intent.putExtra("target", "re_download");
            intent.putExtra("_url", path);
            text = context.getResources().getString(R.string.download_queue_is_full_please_try_again);
            pendingIntent = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        // Uses the same id as the progress notification, so the result takes its place.
        nm.notify(ServerApi.profileVersion2Url.hashCode(), builder.build());

    }

    /**
     * Rebuilds the view on every call and posts it under the shared id. For example, percent 42
     * shows a bar at 42 of 100.
     */
    public static void updateProgressNotification(Context context, NotificationCompat.Builder builder, int percent) {
        RemoteViews views;
        Notification n;
        views = new RemoteViews(context.getPackageName(), R.layout.down_item);
        views.setImageViewResource(R.id.icon, android.R.drawable.stat_sys_download);
        views.setTextViewText(R.id.title, context.getResources().getText(R.string.app_download));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            Resources res = context.getResources();
            Bitmap icon = BitmapFactory.decodeResource(res, android.R.drawable.stat_sys_download);
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
        }

        // Below API 11 a custom RemoteViews layout holds the progress bar. It is assigned to
        // contentView directly as well as through setContent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            views.setViewVisibility(R.id.desc_container, View.GONE);
            views.setProgressBar(R.id.progress, 100, percent, false);
            views.setViewVisibility(R.id.progress, View.VISIBLE);

            builder.setContent(views);

            n = builder.build();
            n.contentView = views;

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(ServerApi.profileVersion2Url.hashCode(), n);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        android.R.drawable.stat_sys_download));
            }
            // From API 11 on, the builder's own determinate bar with a maximum of 100 is used
            // instead.
            builder.setProgress(100, percent, false);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(ServerApi.profileVersion2Url.hashCode(), builder.build());
        }
    }

    /**
     * The intent carries the extra target=down_manager.
     */
    public static NotificationCompat.Builder createDownloadManagerNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("target", "down_manager");
        // Request code 1 keeps this PendingIntent apart from the code-0 MainActivity one. Extras
        // do not make two PendingIntents distinct, so with the same code one would overwrite the
        // other.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setAutoCancel(true)
                .setSmallIcon(android.R.drawable.stat_sys_download);

        return builder;
    }
}
