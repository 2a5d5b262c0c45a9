/*
 * Downloads the APK described by a VersionInfo on its own thread and marks the service as busy
 * while the download runs.
 */
package com.brilazo.yunkandian.update;

import com.brilazo.yunkandian.ctrl.ServerApi;

import java.io.File;

class DownloadRunnable implements Runnable {
    final UpdateVersionService service;
    final VersionInfo versionInfo;

    DownloadRunnable(UpdateVersionService service, VersionInfo versionInfo) {
        this.service = service;
        this.versionInfo = versionInfo;
    }

    @Override
    public void run() {
        service.downloading = true;
        // The file name is the hash code of the URL, so the same URL always maps to the same file
        // under the update directory.
        String apkPath = ServerApi.rootDirPath + "update/" + versionInfo.url.hashCode() + ".apk";
        File f = new File(apkPath);
        f.getParentFile().mkdirs();
        // Deletes an earlier copy before downloading, so a fresh download replaces it.
        if (f.exists()) {
            f.delete();
        }
        service.downloadFile(versionInfo.url, apkPath, true, true, versionInfo.forceUpdate);
        // Cleared after downloadFile returns, whether the download succeeded or failed, because
        // downloadFile catches its own exceptions.
        service.downloading = false;
    }
}
