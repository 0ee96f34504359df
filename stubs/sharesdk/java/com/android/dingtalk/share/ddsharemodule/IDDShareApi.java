// Stand-in for the DingTalk share SDK's API object, which no registry serves: only the members the app calls.
// sendReq hands the message to the DingTalk app by an intent, as the real SDK does.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class IDDShareApi {
    private final Context context;
    private final String appId;

    IDDShareApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean sendReq(SendMessageToDD.Req req) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.alibaba.android.rimet");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appId", appId);
        intent.putExtra("title", req.mMediaMessage.mTitle);
        intent.putExtra("url", ((DDWebpageMessage) req.mMediaMessage.mMediaObject).mUrl);
        context.startActivity(intent);
        return true;
    }
}
