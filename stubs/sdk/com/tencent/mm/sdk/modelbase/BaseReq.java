// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the vendor's code.
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {

    /** Echoed back in the response. */
    public String transaction;
}
