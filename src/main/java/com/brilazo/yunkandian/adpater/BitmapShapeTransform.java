/*
 * Glide calls transform for each loaded bitmap at the requested output size, and getId names the
 * result so cached copies of different shapes stay apart. The round, radius and stamp values fixed
 * at construction decide both the drawn shape and that id.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Centre-crops the image to the target size and cuts it into a circle (round) or a rectangle with
 * rounded corners (radius in px).
 */
public class BitmapShapeTransform extends BitmapTransformation {
    private final boolean round;
    private final int radius;
    // Set for a freshly changed image: the id differs per instance, so no transformed copy cached
    // under an earlier load is reused.
    private final String stamp;

    public BitmapShapeTransform(Context context, boolean round) {
        this(context, round, false);
    }

    public BitmapShapeTransform(Context context, boolean round, boolean fresh) {
        super(context);
        this.round = round;
        this.radius = 0;
        this.stamp = fresh ? "." + System.nanoTime() : "";
    }

    public BitmapShapeTransform(Context context, int radius) {
        super(context);
        this.round = false;
        this.radius = radius;
        this.stamp = "";
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A circle uses the smaller side for both dimensions, e.g. 200x120 gives a 120x120 output;
        // a rounded rectangle keeps outWidth by outHeight.
        int width = round ? Math.min(outWidth, outHeight) : outWidth;
        int height = round ? width : outHeight;
        // A pooled bitmap of this size and config is reused; only when the pool has none is a new
        // one allocated.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // The larger ratio makes the source cover the whole output, e.g. a 400x200 source into
        // 120x120 gives scale 0.6, so 240x120, and the translate shifts x by -60 to show the
        // centre.
        float scale = Math.max((float) width / toTransform.getWidth(), (float) height / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - toTransform.getWidth() * scale) / 2f, (height - toTransform.getHeight() * scale) / 2f);
        // The shader paints the source through the matrix, so the oval or rounded rectangle drawn
        // below acts as the clip shape.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        RectF rect = new RectF(0, 0, width, height);
        Canvas canvas = new Canvas(result);
        if (round) {
            canvas.drawOval(rect, paint);
        } else {
            // With radius 0, as set by the boolean constructors when round is false, this draws a
            // plain rectangle.
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // E.g. radius 8 gives "BitmapShapeTransform.radius8"; a fresh instance adds a dot and its
        // nanoTime value.
        return "BitmapShapeTransform." + (round ? "round" : "radius" + radius) + stamp;
    }
}
