// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the vendor's code.
package com.tencent.mm.sdk.modelmsg;

/** A link shared to WeChat. */
public class WXWebpageObject {
    public String webpageUrl;
}
