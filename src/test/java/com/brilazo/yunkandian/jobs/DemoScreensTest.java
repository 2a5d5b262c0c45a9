/*
 * Opens demoActivity, testActivity and teatActivity with Robolectric and checks what each shows:
 * the article list from the test backend, a bottom sheet dialog, and a cached picture scaled to
 * the screen's width.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.demoActivity;
import com.brilazo.yunkandian.activity.teatActivity;
import com.brilazo.yunkandian.activity.testActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first commit's own test screens open and show their content. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {
    static {
        // Runs once when the class loads, so the demo list can reach the backend.
        Backend.start();
    }

    @Test
    public void demoListsTheArticles() {
        Activity demo = Robolectric.buildActivity(demoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) demo.findViewById(R.id.log_list);
        // Waits until a backend article title is listed; 提现进度 is shown with the list.
        assertTrue(Screen.waitFor(() -> Screen.texts(demo).contains("两会热点：这些民生政策与你我息息相关"), 10));
        assertTrue(Screen.texts(demo).contains("提现进度"));
        // More than five rows came back.
        assertTrue(list.getAdapter().getItemCount() > 5);
    }

    @Test
    public void testScreenShowsItsBottomSheet() {
        Activity test = Robolectric.buildActivity(testActivity.class).setup().get();
        // button1 opens the bottom sheet.
        test.findViewById(R.id.button1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertTrue(Screen.texts(sheet.getWindow().getDecorView()).contains("底部对话框"));
    }

    @Test
    public void largeImageScreenShowsTheCachedPicture() throws Exception {
        // the picture as the app's image cache keeps it after a download
        File cached = new File(ServerApi.imageDirPath + "14576902967232856.jpg_temp");
        // The cache directory may not exist yet in a fresh test environment.
        cached.getParentFile().mkdirs();
        // A blank 400×1200 JPEG, three times as high as it is wide.
        ImageIO.write(new BufferedImage(400, 1200, BufferedImage.TYPE_INT_RGB), "jpg", cached);
        Activity teat = Robolectric.buildActivity(teatActivity.class).setup().get();
        View picture = teat.findViewById(R.id.tree);
        // The wait's result is not asserted; the ratio check below fails if layout never happened.
        Screen.waitFor(() -> picture.getHeight() > 0, 2);
        // laid out at the screen's width, three times as high, as the picture is
        assertEquals(picture.getWidth() * 3, picture.getHeight());
    }
}
