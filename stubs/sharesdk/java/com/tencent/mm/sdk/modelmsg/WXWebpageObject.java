// Stand-in for the WeChat share SDK's web-page object, which no registry serves: only the members the app calls.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;

    public WXWebpageObject() {
    }
}
