/*
 * Receives download and version-check messages from UpdateVersionService's worker threads on the
 * handler's thread. It turns them into notifications, broadcasts and toasts. The case values 273
 * to 276 are the service's codes 0x111 to 0x114.
 */
package com.brilazo.yunkandian.update;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brilazo.yunkandian.R;

class UpdateHandler extends Handler {
    final UpdateVersionService service;

    UpdateHandler(UpdateVersionService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 273: // progress update
                int percent = msg.arg1;
                // Created on the first progress message and kept on the service, so later updates
                // reuse the same builder.
                if (service.notificationBuilder == null) {
                    service.notificationBuilder = UpdateNotifier.createDownloadNotificationBuilder(service.context);
                }
                UpdateNotifier.updateProgressNotification(service.context, service.notificationBuilder, percent);
                break;
            case 274: // download complete
                String filePath = (String) msg.obj;
                UpdateNotifier.showDownloadResult(service.context, 0, filePath);
                // arg2 carries the forceUpdate flag (1 or 0) that sendDownloadStatus stored. It is
                // sent on as _type, next to the finished APK path.
                Intent intent = new Intent("com.brilazo.yunkandianinstall_new_version");
                intent.putExtra("_path", filePath);
                intent.putExtra("_type", msg.arg2);
                service.context.sendBroadcast(intent);
                break;
            case 275: // download failed
                // For failures, obj holds the download URL rather than a file path, and it ends up
                // in the retry notification.
                String url = (String) msg.obj;
                UpdateNotifier.showDownloadResult(service.context, -1, url);
                break;
            case 276: // already the latest version
                Toast.makeText(service.context, R.string.latest_version, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }
}
