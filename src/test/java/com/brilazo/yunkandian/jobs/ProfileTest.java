/*
 * Checks the profile screen opened from the mine tab's avatar: the user's name and masked number,
 * a nickname edit, and an avatar replacement. The nickname test follows the change from the edit
 * screen to the profile screen, the mine tab, and after a sign-out and sign-in, the server. The
 * avatar test builds a media store holding one PNG through MediaRows, goes from the picker to crop
 * to upload, and then hands each finished screen's result back to the screen that started it with
 * returnResult. Crop's result must reach the picker before the picker's result can reach the
 * profile.
 */
package com.brilazo.yunkandian.jobs;

import static com.brilazo.yunkandian.jobs.LoginTest.mineTab;
import static com.brilazo.yunkandian.jobs.LoginTest.shownName;
import static com.brilazo.yunkandian.jobs.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Profile: the user shown, nickname, avatar (WeChat/QQ/Weibo binding: LoginTest.thirdPartyBindingAndSignIn). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    static {
        Backend.start();
    }

    /** The profile screen, opened by tapping the signed-in user's avatar on the mine tab. */
    static Activity profile(Activity main) {
        main.findViewById(R.id.profile_portrait).performClick();
        return Screen.startNext();
    }

    @Test
    public void nicknameChangeReachesServerAndMineTab() {
        Context app = RuntimeEnvironment.getApplication();
        Accounts.signIn("13911000401", "secret77");
        Activity main = mineTab();
        Activity profile = profile(main);
        // The number is shown masked, keeping the first three and last three digits.
        assertTrue(Screen.texts(profile).containsAll(Arrays.asList("用户0401", "139*****401")));
        profile.findViewById(R.id.my_information_account_layout).performClick();
        Activity nick = Screen.startNext();
        EditText edit = nick.findViewById(R.id.et_motify_nickname).findViewById(R.id.my_edittext);
        assertEquals("用户0401", edit.getText().toString());
        edit.setText("");
        edit.append("新闻读者新闻读者新闻读者新闻读者新闻读者"); // 20 characters: 40 GBK bytes
        // At two bytes per character, 30 bytes keep 15 characters, so the last five are dropped.
        assertEquals("新闻读者新闻读者新闻读者新闻读", edit.getText().toString()); // cut to 30 bytes
        nick.findViewById(R.id.tv_motify_nickname).performClick();
        // Saving finishes the edit screen, and the new name appears on both the profile screen and
        // the mine tab without a reload.
        assertTrue(Screen.waitFor(nick::isFinishing, 10));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.texts(profile).contains("新闻读者新闻读者新闻读者新闻读"));
        assertEquals("新闻读者新闻读者新闻读者新闻读", shownName(main));
        // the server has it: signed out and in again, the mine tab shows it
        LoginTest.signOut(main);
        LoginTest.logIn(main, "13911000401", "secret77");
        assertEquals("新闻读者新闻读者新闻读者新闻读", shownName(main));
    }

    @Test
    public void emptyNicknameIsRefused() {
        Accounts.signIn("13911000402", "secret77");
        Activity profile = profile(mineTab());
        profile.findViewById(R.id.my_information_account_layout).performClick();
        Activity nick = Screen.startNext();
        // An empty name is refused on the spot: a toast, and the screen stays open.
        type(nick, R.id.et_motify_nickname, "");
        nick.findViewById(R.id.tv_motify_nickname).performClick();
        assertEquals("请输入一个昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(!nick.isFinishing());
    }

    /** The result a finished screen set, handed back to the screen that started it, as the system does. */
    static void returnResult(Activity caller, Activity finished) {
        // Only a finished screen has a result to give.
        assertTrue(finished.isFinishing());
        // Delivers the finished screen's result code and data to the caller's onActivityResult,
        // matched by the intent that started it.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    @Test
    public void avatarPickCropUpload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a device with a picture in its media store, and the storage permission granted
        File picture = new File(app.getExternalFilesDir(null), "DCIM/beach.png");
        picture.getParentFile().mkdirs();
        // A 400 by 300 bitmap is written as a PNG at full quality.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // MediaRows.rows must be set before the provider is built, because every query returns
        // this same cursor.
        MediaRows.rows = new MatrixCursor(new String[] {Media.DATA, Media.DISPLAY_NAME, Media.DATE_ADDED, Media._ID});
        MediaRows.rows.addRow(new Object[] {picture.getAbsolutePath(), "beach.png", 1700000000L, 1L});
        // The provider is registered under the media store's authority, so the picker's image
        // query reaches MediaRows.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Accounts.signIn("13911000403", "secret77");
        Activity main = mineTab();
        ImageView avatar = (ImageView) main.findViewById(R.id.profile_portrait);
        // The drawable held before the change, so the final check can see it replaced.
        Drawable before = avatar.getDrawable();
        Activity profile = profile(main);
        profile.findViewById(R.id.my_information_avatar_layout).performClick();
        Activity picker = Screen.startNext();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.grid);
        // Two children: the camera cell at 0, then the one picture at 1.
        assertTrue(Screen.waitFor(() -> grid.getChildCount() == 2, 5)); // the camera, then the picture
        grid.getChildAt(1).performClick();
        Activity crop = Screen.startNext();
        // The crop screen gets the picked file's path in its "source_file_path" extra.
        assertEquals(picture.getAbsolutePath(), crop.getIntent().getStringExtra("source_file_path"));
        // Lets one second pass before confirming the crop.
        Screen.waitFor(() -> false, 1);
        crop.findViewById(R.id.ll_check).performClick();
        assertTrue(Screen.waitFor(crop::isFinishing, 10));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String url = AccountStore.loadUserInfo(app).avatar;
        // Backend.start() is used here for its return value, the base that the uploaded avatar's
        // url must begin with.
        assertTrue(url, url.startsWith(Backend.start() + "img/up/"));
        // Crop's result comes first: the picker finishes only once it has received it, and
        // returnResult asserts that the picker is finishing before passing its result to the
        // profile.
        returnResult(picker, crop);
        returnResult(profile, picker);
        // the mine tab loads the new avatar from the server
        assertTrue(Screen.waitFor(() -> avatar.getDrawable() != before && avatar.getDrawable() instanceof TransitionDrawable, 10));
    }

    /** The device's media store: the rows put in. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static so that the test can fill it before Robolectric creates the provider.
         */
        static MatrixCursor rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection and order are ignored; every query gets the same
            // cursor, even after it is read.
            return rows;
        }

        /**
         * The provider can only be read: inserts, deletes and updates change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
