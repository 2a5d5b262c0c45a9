// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the vendor's code.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Receives the JSON answer of a Weibo open-API call. */
public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
