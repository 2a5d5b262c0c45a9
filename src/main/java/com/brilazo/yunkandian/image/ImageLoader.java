/*
 * Draws an icon resource into a new ARGB bitmap of the given pixel size and puts it on a view as
 * an image or background. createDrawable picks the path by resource type. A res/raw resource is
 * parsed as SVG with fromColor swapped for toColor; any other resource is loaded as a Drawable,
 * drawn, then recoloured pixel by pixel. getSvgDrawable instead returns a recorded picture. No
 * state is kept, so each call reads the resource again.
 */
package com.brilazo.yunkandian.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;

/**
 * Icons drawn from res/raw SVGs or from drawable/mipmap resources at width x height pixels, with
 * fromColor swapped for toColor, and put on views.
 */
public class ImageLoader {

    /**
     * Like each seven-argument set, show, display and load method here, passes its arguments
     * unchanged to createDrawable and replaces the view's drawable; these methods differ only in
     * name.
     */
    public static void setTintedIcon(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static void setTintedImage(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static void setColoredImage(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static void setIcon(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    /**
     * The icon in its own colours.
     */
    public static void setIcon(Context context, ImageView view, int resId, int width, int height) {
        // Equal from and to colours (0 and 0) make renderResource skip its recolouring pass.
        view.setImageDrawable(createDrawable(context, resId, 0, 0, width, height));
    }

    public static void showIcon(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static void display(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static void displayImage(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static void load(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static void loadIcon(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static void loadTintedIcon(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static void loadResource(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static void loadImage(Context context, ImageView view, int resId, int fromColor, int toColor, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, fromColor, toColor, width, height));
    }

    /**
     * The icon in its own colours.
     */
    public static void loadImage(Context context, ImageView view, int resId, int width, int height) {
        view.setImageDrawable(createDrawable(context, resId, 0, 0, width, height));
    }

    /**
     * The icon as the view's background.
     */
    public static void setBackgroundShape(Context context, View view, int resId, int fromColor, int toColor, int width, int height) {
        // The view sizes its background to its own bounds, so the width x height bitmap is scaled
        // to fit.
        ViewCompat.setBackground(view, createDrawable(context, resId, fromColor, toColor, width, height));
    }

    public static PictureDrawable getSvgDrawable(Context context, int resId, int fromColor, int toColor, int width, int height) {
        Picture picture = new Picture();
        // beginRecording hands back the canvas that drawSvg fills; endRecording must come before
        // the Picture is wrapped. resId must name an SVG whatever its resource type.
        drawSvg(context.getResources(), resId, fromColor, toColor, picture.beginRecording(width, height), width, height);
        picture.endRecording();
        return new PictureDrawable(picture);
    }

    private static Drawable createDrawable(Context context, int resId, int fromColor, int toColor, int width, int height) {
        Resources res = context.getResources();
        Bitmap bitmap;
        // getResourceTypeName gives the resource's type, such as raw, drawable or mipmap; only raw
        // is read as SVG, so SVGs must sit in res/raw and other images elsewhere.
        if ("raw".equals(res.getResourceTypeName(resId))) {
            bitmap = renderSvg(res, resId, fromColor, toColor, width, height);
        } else {
            bitmap = renderResource(context, resId, fromColor, toColor, width, height);
        }
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * The SVG is drawn into a bitmap rather than handed out as a PictureDrawable, which a hardware
     * accelerated view draws only from API 23 on.
     */
    private static Bitmap renderSvg(Resources res, int resId, int fromColor, int toColor, int width, int height) {
        // width and height must be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawSvg(res, resId, fromColor, toColor, new Canvas(bitmap), width, height);
        return bitmap;
    }

    private static void drawSvg(Resources res, int resId, int fromColor, int toColor, Canvas canvas, int width, int height) {
        // The colour swap is set before build, so it applies to the drawing as it is parsed.
        SVG svg = new SVGBuilder().readFromResource(res, resId).setColorSwap(fromColor, toColor).build();
        // drawPicture with a destination rectangle stretches the SVG's own size to fill width x
        // height, so its aspect ratio is not kept.
        canvas.drawPicture(svg.getPicture(), new Rect(0, 0, width, height));
    }

    private static Bitmap renderResource(Context context, int resId, int fromColor, int toColor, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A Drawable's bounds start empty, so without this it would draw nothing; here it fills
        // the whole bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        // Equal colours mean no swap, which spares reading and writing every pixel.
        if (fromColor != toColor) {
            // One int per pixel in row order: a 48 x 48 icon needs 2304 entries, and a stride of
            // width packs the rows with no gap.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                // Matched as svg-android matches a fill: the colour at full alpha against
                // fromColor; the pixel keeps its own alpha.
                if (((pixels[i] & 0xFFFFFF) | 0xFF000000) == fromColor) {
                    // With fromColor 0xFF000000 and toColor 0xFFFF0000, a half-transparent black
                    // pixel 0x80000000 masks to 0xFF000000, matches, and becomes 0x80FF0000. The
                    // tested value always has full alpha, so a fromColor with any other alpha
                    // matches no pixel.
                    pixels[i] = (pixels[i] & 0xFF000000) | (toColor & 0xFFFFFF);
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }
}
