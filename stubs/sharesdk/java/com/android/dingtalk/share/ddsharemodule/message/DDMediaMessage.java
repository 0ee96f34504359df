// Stand-in for the DingTalk share SDK's message, which no registry serves: only the members the app calls.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public Object mMediaObject;
    public String mTitle;
}
