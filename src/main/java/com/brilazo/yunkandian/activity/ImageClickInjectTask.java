/*
 * Runnable that injects JavaScript into the article web view so that clicking any img element
 * calls wst.openImage with that image's index.
 */
package com.brilazo.yunkandian.activity;

class ImageClickInjectTask implements Runnable {
    final NewsWebActivity activity;

    ImageClickInjectTask(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The inner function takes i as j, so each handler keeps its own index rather than the
        // loop's final value. The index follows document order of the img tags.
        this.activity.webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");for(var i=0,len=objs.length;i<len;i++)  {(function(j){objs[j].onclick=function()  {javascript:wst.openImage(j);  }})(i);}})()");
    }
}
