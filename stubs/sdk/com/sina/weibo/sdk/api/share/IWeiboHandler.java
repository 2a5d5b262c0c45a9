// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the vendor's code.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    /** Implemented by the activity that receives share results (IWeiboShareAPI.handleWeiboResponse). */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
