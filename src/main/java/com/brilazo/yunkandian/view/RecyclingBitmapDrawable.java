/*
 * Bitmap drawable that counts how often it is in use and recycles its bitmap once no user is left.
 * Callers pair setInUse(true) with setInUse(false); each release checks whether the bitmap can be
 * freed.
 */
package com.brilazo.yunkandian.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    /**
     * When true, a garbage collection is requested right after each recycle.
     */
    public static boolean debugGc=false;
    Bitmap bitmap;
    private int viewRefCount;
    private int drawRefCount;
    private boolean hasBeenDrawn;

    private synchronized void recycleIfUnused() {
        // Recycling needs both counts at or below zero, at least one draw use ever, and a bitmap
        // that is non-null and not yet recycled; a drawable never marked in use is never recycled
        // here.
        if (viewRefCount <= 0 && drawRefCount <= 0 && hasBeenDrawn
                && hasValidBitmap()) {
            getBitmap().recycle();
            // Clears this class's own bitmap field after recycling.
            this.bitmap = null;
            if (debugGc) {
                System.gc();
            }
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public void setInUse(boolean isUsed) {
        synchronized(this) {
            if (isUsed) {
                // Two setInUse(true) calls raise the count to 2; it takes two setInUse(false)
                // calls to reach 0 and allow recycling.
                drawRefCount++;
                hasBeenDrawn = true;
            } else {
                drawRefCount--;
            }
        }
        // Called outside the synchronized block but is itself synchronized, so it checks the
        // counts it sees at that point.
        recycleIfUnused();
    }
}
