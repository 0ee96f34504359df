// Stand-in for the DingTalk share SDK's web-page object, which no registry serves: only the members the app calls.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage {
    public String mUrl;
}
