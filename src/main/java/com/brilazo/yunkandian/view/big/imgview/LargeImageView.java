package com.brilazo.yunkandian.view.big.imgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brilazo.yunkandian.view.MyScrollView;
import com.brilazo.yunkandian.view.MyViewPage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shows a picture too large to decode whole (a long strip, say) at the view's width, inside a
 * scroll view. Only the tiles on screen are decoded, from the file, with BitmapRegionDecoder;
 * scrolling redraws the visible part at most once per INVALIDATE_INTERVAL.
 */
public class LargeImageView extends View {

   /**
    * Tile side in decoded pixels.
    */
   static final int TILE_SIZE = 512;
   static final long INVALIDATE_INTERVAL = 30;

   boolean cancelled;
   ImageLoadCallback loadCallback;
   final Handler loadHandler = new ImageLoadHandler(this);
   ImageLoadTask loadTask;
   Runnable pendingInvalidate;
   long preInvalidateTime;
   MyScrollView scrollView;

   private BitmapRegionDecoder decoder;
   private int imageWidth;
   private int imageHeight;
   private int sampleSize = 1;
   private final Map<CellPosition, Bitmap> tiles = new HashMap<CellPosition, Bitmap>();
   private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
   private final ViewTreeObserver.OnScrollChangedListener scrollListener = new LargeImageScrollListener(this);

   public LargeImageView(Context context) {
      super(context);
   }

   public LargeImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Downloads the picture (ImageLoadTask through loadHandler), then shows it and tells
    * loadCallback.
    */
   public void setUrl(String url) {
      cancelled = false;
      loadHandler.sendMessage(Message.obtain(loadHandler, 2, url));
   }

   public void setLargerLoadLister(ImageLoadCallback callback) {
      this.loadCallback = callback;
   }

   /**
    * Only the scroll view is kept, for LongImageView to scroll. The pager already feeds the
    * activity's fling detector with every touch on its pages (MyViewPage.dispatchTouchEvent), so
    * the picture does not feed it a second time.
    */
   public void setGesture(GestureDetectorCompat detector, MyViewPage pager, MyScrollView scrollView) {
      this.scrollView = scrollView;
   }

   /**
    * Shows the picture in the file at path. A file that cannot be decoded is reported through
    * loadHandler as a failure.
    */
   public void setImage(String path) {
      releaseImage();
      try {
         decoder = BitmapRegionDecoder.newInstance(path, false);
         imageWidth = decoder.getWidth();
         imageHeight = decoder.getHeight();
      } catch (IOException e) {
         decoder = null;
         loadHandler.sendEmptyMessage(3);
      }
      requestLayout();
      invalidate();
   }

   /**
    * Stops any pending load and frees the picture, for a page that leaves the pager.
    */
   public void recycle() {
      cancelled = true;
      loadHandler.removeCallbacksAndMessages(null);
      if (pendingInvalidate != null) {
         removeCallbacks(pendingInvalidate);
         pendingInvalidate = null;
      }
      releaseImage();
      requestLayout();
      invalidate();
   }

   private void releaseImage() {
      for (Bitmap tile : tiles.values()) {
         if (tile != null) {
            tile.recycle();
         }
      }
      tiles.clear();
      if (decoder != null) {
         decoder.recycle();
         decoder = null;
      }
      imageWidth = 0;
      imageHeight = 0;
   }

   /**
    * The part of this view on screen, in its own coordinates; empty when none is.
    */
   public Rect getVisiableRect() {
      Rect rect = new Rect();
      if (!getLocalVisibleRect(rect)) {
         rect.setEmpty();
      }
      return rect;
   }

   /**
    * Redraws the visible part now, or, if the last redraw was too recent, once the interval is
    * over.
    */
   final void invalidateVisible() {
      long elapsed = SystemClock.uptimeMillis() - preInvalidateTime;
      if (elapsed >= INVALIDATE_INTERVAL) {
         new InvalidateTask(this).run();
      } else if (pendingInvalidate == null) {
         pendingInvalidate = new PreInvalidateTask(this);
         postDelayed(pendingInvalidate, INVALIDATE_INTERVAL - elapsed);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = imageWidth > 0 ? (int) ((long) width * imageHeight / imageWidth) : 0;
      setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      getViewTreeObserver().addOnScrollChangedListener(scrollListener);
   }

   @Override
   protected void onDetachedFromWindow() {
      getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
      super.onDetachedFromWindow();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (decoder == null || getWidth() == 0) {
         return;
      }
      Rect visible = getVisiableRect();
      if (visible.isEmpty()) {
         return;
      }
      // image pixels per view pixel; tiles are decoded at the largest power-of-two sample within it
      float scale = (float) imageWidth / getWidth();
      int sample = 1;
      while (sample * 2 <= scale) {
         sample *= 2;
      }
      if (sample != sampleSize) {
         sampleSize = sample;
         dropTiles(-1, -1);
      }
      int tileImageSize = TILE_SIZE * sampleSize;
      int lastRowIndex = (imageHeight - 1) / tileImageSize;
      int lastColIndex = (imageWidth - 1) / tileImageSize;
      int firstRow = Math.min((int) (visible.top * scale) / tileImageSize, lastRowIndex);
      int lastRow = Math.min((int) (visible.bottom * scale) / tileImageSize, lastRowIndex);
      int firstCol = Math.min((int) (visible.left * scale) / tileImageSize, lastColIndex);
      int lastCol = Math.min((int) (visible.right * scale) / tileImageSize, lastColIndex);
      // one row above and below stays decoded for the next scroll step
      dropTiles(firstRow - 1, lastRow + 1);

      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = sampleSize;
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      Rect src = new Rect();
      RectF dst = new RectF();
      for (int row = firstRow; row <= lastRow; row++) {
         for (int col = firstCol; col <= lastCol; col++) {
            src.set(col * tileImageSize, row * tileImageSize,
                  Math.min((col + 1) * tileImageSize, imageWidth), Math.min((row + 1) * tileImageSize, imageHeight));
            CellPosition key = new CellPosition(row, col);
            Bitmap tile = tiles.get(key);
            if (tile == null) {
               tile = decoder.decodeRegion(src, options);
               if (tile == null) {
                  continue;
               }
               tiles.put(key, tile);
            }
            dst.set(src.left / scale, src.top / scale, src.right / scale, src.bottom / scale);
            canvas.drawBitmap(tile, null, dst, paint);
         }
      }
   }

   /**
    * Frees the tiles outside rows firstRow..lastRow; (-1, -1) frees them all.
    */
   private void dropTiles(int firstRow, int lastRow) {
      Iterator<Map.Entry<CellPosition, Bitmap>> it = tiles.entrySet().iterator();
      while (it.hasNext()) {
         Map.Entry<CellPosition, Bitmap> entry = it.next();
         int row = entry.getKey().row;
         if (row < firstRow || row > lastRow) {
            entry.getValue().recycle();
            it.remove();
         }
      }
   }
}
