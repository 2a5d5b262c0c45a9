/*
 * Runnable that runs on TaskExecutor, maps a URL to a "_temp" file under ServerApi.imageDirPath,
 * downloads into it and posts the path to the view's handler as what=1.
 */
package com.brilazo.yunkandian.view.big.imgview;

import android.os.Message;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.util.CommonUtils;

import java.io.File;
import java.io.IOException;

/**
 * 加载大图 loader 任务
 */
class ImageLoadTask implements Runnable {

   private String url="";
   final LargeImageView view;

   ImageLoadTask(LargeImageView view,String url) {
      this.view = view;
      this.url = url;
   }


   @Override
   public void run() {
      String imgPath = CommonUtils.urlToPath(url);
      // Every "?" in the path is replaced by the current time in milliseconds, so such URLs get a
      // new file name on each run.
      if(imgPath.contains("?")){
         imgPath=imgPath.replace("?",""+System.currentTimeMillis());
      }
      File imgFile = new File(ServerApi.imageDirPath + imgPath + "_temp");
      // A cached file is shown at once, yet the download below still runs and may post what=1 a
      // second time.
      if(imgFile.exists()){
         view.loadHandler.sendMessage(Message.obtain(view.loadHandler, 1, imgFile.getAbsolutePath()));
      }
      imgFile.getParentFile().mkdirs();
      try {
         Logger.log("tag", "tree 开始加载大图");
         // The cancelled check here and the one in the handler both drop results once the view is
         // cancelled.
         boolean result = ServerApi.downloadFile(view.getContext(), url, imgFile);
         if(result&&!view.cancelled){
            view.loadHandler.sendMessage(Message.obtain(view.loadHandler, 1, imgFile.getAbsolutePath()));
         }
      } catch (IOException e) {
         // An IOException is only printed.
         e.printStackTrace();
      }
   }

}
