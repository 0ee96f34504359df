// Stand-in for the WeChat share SDK's API object, which no registry serves: only the members the app calls.
// sendReq hands the message to the WeChat app by an intent, as the real SDK does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class IWXAPI {
    private final Context context;
    private String appId;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.tencent.mm");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appId", appId);
        intent.putExtra("scene", req.scene);
        intent.putExtra("title", req.message.title);
        intent.putExtra("url", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        context.startActivity(intent);
        return true;
    }
}
