/*
 * Robolectric tests of the app update flow against the test backend. Starting MainActivity queues
 * UpdateVersionService, and runService runs the queued commands the way the system would. A found
 * version comes back as an AlertDialog, which dialogShown polls for. Its positive button queues
 * the download command, which needs a second runService. stepUntil runs the main looper one task
 * at a time, so the download's notification can be seen in each state before it is replaced. The
 * tests cover the optional update from the main screen, the check from Settings, a forced update,
 * and no check without Wi-Fi.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.SettingActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.update.UpdateVersionService;
import com.brilazo.yunkandian.update.VersionInfo;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The version check from MainActivity and Settings, the dialog, the download and its signature check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    static {
        Backend.start();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the UpdateVersionService commands the app asked for, as the system would. */
    private static void runService() {
        Intent intent;
        // getNextStartedService removes each intent from the queue, so the loop drains it. Intents
        // for other services are dropped without being run.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (UpdateVersionService.class.getName().equals(intent.getComponent().getClassName())) {
                // Each command runs in a freshly created service instance built with its intent,
                // with flags 0 and start id 1.
                Robolectric.buildService(UpdateVersionService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** The update dialog (an AlertDialog with a message) once it shows, or null. */
    private static AlertDialog dialogShown(int seconds) {
        // message() gives "" for a dialog that is not a showing AlertDialog. A progress dialog,
        // for example, does not count as the update dialog.
        Screen.waitFor(() -> message(ShadowDialog.getLatestDialog()).length() > 0, seconds);
        // The dialog is read again after the wait. Null on timeout is what noCheckWithoutWifi
        // asserts.
        return message(ShadowDialog.getLatestDialog()).length() > 0 ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** Taps a dialog button; the dialog hands the tap to its listener through the main looper. */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Screen.waitFor(() -> true, 1);
    }

    private static String message(android.app.Dialog dialog) {
        TextView message = dialog instanceof AlertDialog && dialog.isShowing()
                ? (TextView) dialog.findViewById(android.R.id.message) : null;
        return message == null ? "" : message.getText().toString();
    }

    private static Notification notification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the id the test expects: the hash code of
        // ServerApi.profileVersion2Url.
        return shadowOf(nm).getNotification(ServerApi.profileVersion2Url.hashCode());
    }

    /** Runs the main looper one task at a time (the download thread's messages in turn) until the condition. */
    private static boolean stepUntil(BooleanSupplier condition, int seconds) {
        // The multiplication is done in long, and the deadline is wall-clock milliseconds.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Running one task at a time lets each notification update be checked before the next
            // one overwrites it. When the looper is idle, the loop sleeps 10 ms so the download
            // thread can post more.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt is reported like a timeout, as false.
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void mainScreenOffersTheUpdateAndTheDownloadFailsTheSignatureCheck() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runService();
        AlertDialog dialog = dialogShown(10);
        assertNotNull(dialog);
        // The optional update shows version_update_content and can be cancelled.
        assertEquals(app().getString(R.string.version_update_content), message(dialog));
        assertTrue(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // peekNextStartedService leaves the download intent queued, so runService below still
        // starts it.
        Intent down = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        VersionInfo info = (VersionInfo) down.getSerializableExtra("_info");
        assertEquals(2, info.versionCode);
        runService();
        // the progress notification first, then the stand-in APK fails the signature check
        assertTrue(stepUntil(() -> notification() != null && shadowOf(notification()).getMax() == 100, 10));
        assertTrue(stepUntil(() -> app().getString(R.string.download_queue_is_full_please_try_again)
                .equals(shadowOf(notification()).getContentText()), 10));
        // The notification's tap intent carries the redownload action and the same URL, so the
        // user can retry.
        Intent retry = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals("com_brilazo_yunkandian.redown.action", retry.getAction());
        assertEquals(info.url, retry.getStringExtra("_url"));
        // The file is kept under rootDirPath/update/ as the URL's hash code plus ".apk". After the
        // failed check it must be gone, and no install broadcast may have been sent.
        assertFalse(new File(ServerApi.rootDirPath + "update/" + info.url.hashCode() + ".apk").exists());
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(sent.getAction().endsWith("install_new_version"));
        }
    }

    @Test
    public void settingsCheckOffersTheUpdate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This clears the check that MainActivity queued on start, so only the check from Settings
        // runs below.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The wait's result is ignored. If the item never appears, the click on the next line
        // fails instead.
        Screen.waitFor(() -> main.findViewById(R.id.setting_item_0) != null, 2);
        main.findViewById(R.id.setting_item_0).performClick();
        Activity settings = Screen.startNext();
        assertTrue(settings instanceof SettingActivity);
        settings.findViewById(R.id.setting_check_update).performClick();
        // While the check runs, a dialog shows checking_version.
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app().getString(R.string.checking_version)));
        runService();
        AlertDialog dialog = dialogShown(10);
        // The check from Settings shows not_force_update_tips, unlike the main screen's
        // version_update_content.
        assertEquals(app().getString(R.string.not_force_update_tips), message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent down = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.brilazo.yunkandian.down.action", down.getAction());
        assertEquals(2, ((VersionInfo) down.getSerializableExtra("_info")).versionCode);
    }

    @Test
    public void forcedUpdateCannotBeDeclined() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // what UpdateVersionService broadcasts when the server's version file says "forceupdate": "1"
        VersionInfo forced = VersionInfo.fromJson(new JSONObject().put("version", 2).put("forceupdate", "1")
                .put("url", Backend.start() + "download/yunkandian-2.apk"));
        app().sendBroadcast(new Intent("com.brilazo.yunkandian.find_new_version").putExtra("_type", 1).putExtra("_info", forced));
        AlertDialog dialog = dialogShown(2);
        assertEquals(app().getString(R.string.version_update_force_content), message(dialog));
        // A forced update's dialog cannot be cancelled.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // a progress dialog that can't be cancelled follows the download
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(progress).isCancelable());
        ProgressBar bar = (ProgressBar) progress.findViewById(R.id.progress_bar);
        runService();
        // A one-element array lets the lambda keep the latest progress broadcast, because later
        // ones overwrite earlier ones in the loop.
        Intent[] reported = new Intent[1];
        assertTrue(Screen.waitFor(() -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.brilazo.yunkandian.progress".equals(sent.getAction())) {
                    reported[0] = sent;
                }
            }
            return reported[0] != null;
        }, 10));
        // One more second on the looper lets the receiver move the bar. The -1 default makes a
        // missing _pro extra fail the comparison.
        Screen.waitFor(() -> true, 1);
        assertEquals(reported[0].getIntExtra("_pro", -1), bar.getProgress());
        // declining a forced update closes the app
        app().sendBroadcast(new Intent("com.brilazo.yunkandian.find_new_version").putExtra("_type", 1).putExtra("_info", forced));
        click(dialogShown(2), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noCheckWithoutWifi() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no Wi-Fi network info, starting MainActivity leads to no update dialog within 3
        // seconds.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        runService();
        assertNull(dialogShown(3));
    }
}
