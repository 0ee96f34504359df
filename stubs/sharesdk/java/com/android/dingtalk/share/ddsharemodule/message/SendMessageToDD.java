// Stand-in for the DingTalk share SDK's send request, which no registry serves: only the members the app calls.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {
    public static class Req {
        public DDMediaMessage mMediaMessage;
    }
}
