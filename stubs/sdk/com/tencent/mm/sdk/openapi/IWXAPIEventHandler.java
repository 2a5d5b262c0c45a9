// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the vendor's code.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Implemented by the app's wxapi.WXEntryActivity; IWXAPI.handleIntent calls it. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
