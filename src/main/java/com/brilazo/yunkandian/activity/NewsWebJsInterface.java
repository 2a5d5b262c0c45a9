/*
 * Bridge object that page JavaScript in the news web activity calls. The page can report progress,
 * hand back its HTML source, or ask to open an image by index. Opening an image reads the
 * activity's parsed article data and starts the thumbnail viewer with its image list.
 */
package com.brilazo.yunkandian.activity;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.brilazo.yunkandian.ctrl.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class NewsWebJsInterface {
    public NewsWebJsInterface(final NewsWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void hideProgress() {
        //不需要任何处理
    }

    // 将页面传来的HTML源码写入SD卡
    @JavascriptInterface
    public void getSource(String source) {
        Logger.log(this.activity.logTag,"tree this is \u83b7\u53d6\u6e90\u7801\u6210\u529f");

        try {
            // Each call overwrites the same file with the page source. mkdirs creates the parent
            // folder on first use.
            final File f = new File("/mnt/sdcard/test/a.html");
            f.getParentFile().mkdirs();
            final FileOutputStream op = new FileOutputStream(f);
            try {
                op.write(source.getBytes());
            } finally {
                op.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void openImage(final int num) {
        Logger.log(this.activity.logTag,"tree this is index:"+num);
        ArrayList imageList=new ArrayList<String>();
        // The list comes from the parsed article data, and num is passed unchanged as the starting
        // position.
        imageList=this.activity.articleData.imageList;
        if (imageList!=null){
            NewsThumbnailActivity.startWithList(activity.context, activity.newsInfo, num, this.activity.articleData.imageList);
        }else {
            Log.e("Error","tree this is happend error nullposint in openImage");
        }
    }


    final NewsWebActivity activity;

}
