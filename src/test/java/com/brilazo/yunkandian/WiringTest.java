/*
 * Checks what the manifest and the generated resource table must keep stable. One test resolves
 * the launcher intent and expects a single activity. The other checks that numeric ids written
 * into the code as literals still name the same kind of resource.
 */
package com.brilazo.yunkandian;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manifest and resource wiring that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class WiringTest {

    @Test
    public void launcherIsLunchActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one activity may answer the launcher intent.
        assertEquals(1, found.size());
        // MainActivity's desktop shortcut names this component as a string
        assertEquals("com.brilazo.yunkandian.activity.LunchActivity", found.get(0).activityInfo.name);
    }

    @Test
    public void numericIdsInTheCodeKeepTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // These literals are compared by resource type only. If R is regenerated and the ids
        // shift, the lookup gives a different type or fails, and the test breaks.
        assertEquals("layout", res.getResourceTypeName(2130968625)); // LunchActivity's content view
        assertEquals("raw", res.getResourceTypeName(2131099654));    // an SVG icon for ImageLoader
        assertEquals("frame_guide", res.getResourceEntryName(2131558627));
        // The generated constant must equal the literal checked on the line above, so code using
        // either form reaches the same view.
        assertEquals(2131558627, com.brilazo.yunkandian.R.id.frame_guide);
    }
}
