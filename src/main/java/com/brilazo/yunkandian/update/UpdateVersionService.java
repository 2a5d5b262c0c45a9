/*
 * Checks a remote JSON file for a newer app version and downloads the APK when asked.
 * onStartCommand routes each intent action to one of two jobs. Version checks run as
 * CheckVersionTask on CHECK_EXECUTOR and end in broadcastVersionCheck, which sends a
 * find_new_version broadcast. Downloads run on a new thread through DownloadRunnable and
 * downloadFile. downloadFile writes a temp file, checks its size and signature, renames it, and
 * reports through the handler. The handler passes each report to UpdateHandler and UpdateNotifier
 * on the main thread. The fields context, downloading and notificationBuilder are shared by these
 * threads, and context is only set once onCreate has run.
 */
package com.brilazo.yunkandian.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionService extends Service {
    public static String TAG = UpdateVersionService.class.getSimpleName();
    private static int TIMEOUT_MS = 5000;
    /**
     * Shared by version checks. Idle threads end after a minute.
     */
    private static final Executor CHECK_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * These message codes equal UpdateHandler's cases 273 to 276; change both together.
     */
    final private int MSG_UPDATE_PROGRESS = 0x111;
    final private int MSG_DOWNLOAD_COMPLETE = 0x112;
    final private int MSG_DOWNLOAD_FAILED = 0x113;
    final private int MSG_SHOW_TOAST = 0x114;
    /**
     * Set in onCreate. Every method that uses it assumes the service has been created by the
     * system.
     */
    Context context;

    /**
     * Built with no Looper argument, so it binds to the thread that creates the service, normally
     * the main thread. Posts from the download and check threads are therefore handled there.
     */
    Handler handler = new UpdateHandler(this);
    /**
     * Set and cleared by DownloadRunnable. Only the down action checks it.
     */
    boolean downloading = false;
    NotificationCompat.Builder notificationBuilder;

    public UpdateVersionService() {
    }

    private void sendDownloadFailed(String url) {
        Message msg = new Message();
        msg.what = MSG_DOWNLOAD_FAILED;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    /**
     * Returns null for an empty URL, when the connection fails, or when the body is not valid
     * version JSON, because JSONException is swallowed.
     */
    public VersionInfo fetchVersionInfo(String url) {
        VersionInfo versionInfo = null;
        if (TextUtils.isEmpty(url))
            return null;

        InputStream inputStream = openStream(url);
        if (inputStream == null)
            return null;
        try {
            // Reads the body as GB2312 text one line at a time and joins the lines with newlines
            // before parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "gb2312"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            inputStream.close();
            String result = sb.toString();
            JSONObject js = new JSONObject(result);
            versionInfo = VersionInfo.fromJson(js);
        } catch (JSONException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream a second time. The close in the try block is skipped if reading
            // throws, so this one still runs.
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return versionInfo;
    }


    private String dataDir = Environment.getDataDirectory().getAbsolutePath() + "/data/";

    /**
     * Runs only when ServerApi.isWifiAvailable is true; otherwise nothing is broadcast. Every
     * result broadcasts find_new_version with _type. Receivers can tell an update is available
     * because _info is present only in that case.
     */
    public void broadcastVersionCheck(int type) {
        if (ServerApi.isWifiAvailable(context)) {
            VersionInfo versionInfo = fetchVersionInfo(ServerApi.profileVersion2Url);
            if (versionInfo != null) {
                // If the package lookup fails, the installed version counts as 1.
                int curVersionCode = 1;
                try {
                    curVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // For example, a remote version 12 against an installed version 11 broadcasts the
                // VersionInfo as _info.
                if (versionInfo.versionCode > curVersionCode) {
                    Intent intent = new Intent("com.brilazo.yunkandian.find_new_version");
                    intent.putExtra("_type", type);
                    intent.putExtra("_info", versionInfo);
                    context.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("com.brilazo.yunkandian.find_new_version");
                    intent.putExtra("_type", type);
                    context.sendBroadcast(intent);
                    // The latest-version toast shows only for types other than 1, the default used
                    // by the two-argument task constructor and by a missing _type extra.
                    if (type != 1) {
                        handler.sendEmptyMessage(MSG_SHOW_TOAST);
                    }
                }
            } else {
                // The fetch failed. The broadcast carries only _type, and no toast is shown.
                Intent intent = new Intent("com.brilazo.yunkandian.find_new_version");
                intent.putExtra("_type", type);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Values below 100 become progress messages with the percent in arg1. 100 or more becomes the
     * completion message, carrying the path and forceUpdate as 1 or 0.
     */
    public void sendDownloadStatus(int progress, String path, boolean forceUpdate) {
        Message msg = new Message();
        if (progress < 100) {
            msg.arg1 = progress;
            msg.what = MSG_UPDATE_PROGRESS;
        } else {
            msg.what = MSG_DOWNLOAD_COMPLETE;
            msg.arg2 = forceUpdate ? 1 : 0;
            msg.obj = path;
        }
        handler.sendMessage(msg);
    }

    /**
     * Each call starts a new thread.
     */
    public void startDownload(VersionInfo versionInfo) {
        Thread thread = new Thread(new DownloadRunnable(this, versionInfo));
        thread.start();
    }

    public void startVersionCheck(boolean needStart, int type) {
        // The two-argument constructor is used, so the task's type is 1.
        CheckVersionTask task = new CheckVersionTask(this, needStart);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A separate executor keeps this check from queuing behind other AsyncTasks on the
            // shared serial executor.
            task.executeOnExecutor(CHECK_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Synchronized, so downloads on one service instance run one at a time. Data goes to path plus
     * "_temp" and is renamed to path only after the size and signature checks pass. A response
     * other than 200 returns false without a failure message.
     */
    public synchronized boolean downloadFile(String url, String path, boolean needSetNotification, boolean needSendMsg, boolean forceUpdate) {
        boolean complete = false;
        String filePath = path + "_temp";
        try {
            HttpURLConnection httpconnection = (HttpURLConnection) new URL(url).openConnection();
            httpconnection.setConnectTimeout(5000);
            httpconnection.setReadTimeout(5000);
            // getContentLength gives -1 when the server sends no length. The size check below then
            // fails and the download is treated as incomplete.
            long contentLength = httpconnection.getContentLength();
            if (httpconnection.getResponseCode() == 200) {
                InputStream is = httpconnection.getInputStream();
                FileOutputStream fos = null;
                try {
                    File f = new File(filePath);
                    f.getParentFile().mkdirs();
                    fos = new FileOutputStream(f);
                    int byteread = 0;
                    byte[] buffer = new byte[10240];
                    long prestamp = 0;
                    long downBytes = 0;
                    while ((byteread = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteread);
                        downBytes += byteread;
                        long nowstamp = System.currentTimeMillis();
                        // Reports at most once every 500 ms. Because prestamp starts at 0, the
                        // first chunk always reports.
                        if (needSetNotification && needSendMsg && nowstamp - prestamp > 500) {
                            // Computed in long, so large files do not overflow. For example,
                            // 5,000,000 of 20,000,000 bytes gives 25.
                            int pro = (int) (downBytes * 100 / contentLength);
                            sendDownloadStatus(pro, "", forceUpdate);
                            // A forced update also broadcasts the percent as _pro.
                            if (forceUpdate) {
                                Intent mIntent = new Intent("com.brilazo.yunkandian.progress");
                                mIntent.putExtra("_pro", pro);
                                sendBroadcast(mIntent);
                            }
                            Logger.log(TAG, "tree this is pro:" + pro);
                            prestamp = nowstamp;
                        }
                    }
                    fos.close();
                    is.close();
                } finally {
                    // The nested finally closes the input stream even if closing the file throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                }
                File tempFile = new File(filePath);
                // A temp file shorter than the announced length is not renamed.
                if (tempFile.length() == contentLength) {
                    File apkFile = new File(path);
                    complete = tempFile.renameTo(apkFile);
                    // A renamed APK whose package or signatures differ from the installed app is
                    // deleted and reported as a failure.
                    if (complete && !hasSameSignatureAsApp(path)) {
                        apkFile.delete();
                        complete = false;
                        if (needSetNotification && needSendMsg) {
                            sendDownloadFailed(url);
                        }
                        return complete;
                    }
                    if (needSetNotification && needSendMsg) {
                        sendDownloadStatus(100, path, forceUpdate);
                    }
                    return complete;
                }
                // Incomplete download: drop the temp file and report the failure
                if (needSetNotification && needSendMsg) {
                    File failedFile = new File(filePath);
                    if (failedFile.exists()) {
                        failedFile.delete();
                    }
                    sendDownloadFailed(url);
                }
                return complete;
            }
        } catch (Exception e) {
            // Any exception sends the failure message, whatever the two flags say.
            e.printStackTrace();
            sendDownloadFailed(url);
            return complete;
        }
        return complete;
    }

    /**
     * Returns false for an unreadable archive, a different package name, or an empty signature
     * list. Arrays.equals compares the signatures element by element, in order.
     */
    private boolean hasSameSignatureAsApp(String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null if the connection or the response read fails. The caller owns the returned
     * stream and must close it. Redirects are followed, and both timeouts are TIMEOUT_MS.
     */
    public InputStream openStream(String url) {
        InputStream is = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            @SuppressWarnings("resource")
            InputStream inputStream = connection.getInputStream();
            is = inputStream;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getBaseContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents that are null or have no action are ignored.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals("com_brilazo_yunkandian_check_databases_and_action")) {
                // needStart is false, so the task's background step skips the version check.
                startVersionCheck(false, -1);
            } else if (action.equals("com_brilazo_yunkandian_check_app_version_action")) {
                // Unlike startVersionCheck, this passes the caller's _type (default 1) to the task
                // and always runs the check.
                int type = intent.getIntExtra("_type", 1);
                CheckVersionTask task = new CheckVersionTask(this, true, type);
                if (Build.VERSION.SDK_INT >= 11) {
                    task.executeOnExecutor(CHECK_EXECUTOR);
                } else {
                    task.execute();
                }
            } else if (action.equals("com.brilazo.yunkandian.down.action")) {
                VersionInfo updateinfo = (VersionInfo) intent.getSerializableExtra("_info");
                // The downloading guard only holds once the previous DownloadRunnable has begun
                // running.
                if (updateinfo != null && !downloading) {
                    startDownload(updateinfo);
                }
            } else if (action.equals("com_brilazo_yunkandian.redown.action")) {
                // Sent from UpdateNotifier's failure notification. The rebuilt VersionInfo has
                // only a URL, so forceUpdate is false and the downloading flag is not checked.
                String url = intent.getStringExtra("_url");
                if (!TextUtils.isEmpty(url)) {
                    VersionInfo info = new VersionInfo();
                    info.url = url;
                    startDownload(info);
                }
            }
        }
        // NOT_STICKY means that if the process is killed, the system does not restart the service
        // unless start intents are pending.
        return Service.START_NOT_STICKY;
    }
}
