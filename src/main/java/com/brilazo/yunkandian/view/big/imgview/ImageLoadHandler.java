/*
 * Receives loader messages on the thread whose Looper it was created on: what=2 carries a URL and
 * starts an ImageLoadTask, what=1 carries a local file path to show, and what=3 reports failure.
 * Setting view.cancelled stops only what=1 from showing anything.
 */
package com.brilazo.yunkandian.view.big.imgview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.TaskExecutor;

import java.io.File;

/**
 * 大图加载回调函数
 */
class ImageLoadHandler extends Handler{
   final LargeImageView view;
   ImageLoadHandler(LargeImageView view){
      this.view = view;
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
         case 1:
            // A download that ends after the view was cancelled is dropped here.
            if(!view.cancelled){
               String msgPath = (String) msg.obj;
               File pictureFile = new File(msgPath);
               if (pictureFile.exists()) {
                  view.setImage(msgPath);
                  if (view.loadCallback != null) {
                     view.loadCallback.onImageLoaded();
                  }
               } else {
                  // A path whose file has gone missing is turned into the failure message rather
                  // than reported as loaded.
                  view.loadHandler.sendEmptyMessage(3);
               }
            }

            break;
         case 2:
            String url = (String) msg.obj;
            if (!TextUtils.isEmpty(url)) {
               // The task is stored on the view so the view can reach it later; an empty or null
               // URL starts nothing.
               view.loadTask = new ImageLoadTask(view,url);
               TaskExecutor.getInstance().submit(view.loadTask);
            }
            break;
         case 3:
            if (view.loadCallback != null) {
               view.loadCallback.onLoadFailed();
            }
            break;
      }
   }
}
