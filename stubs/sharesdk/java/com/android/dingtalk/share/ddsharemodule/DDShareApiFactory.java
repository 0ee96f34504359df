// Stand-in for the DingTalk share SDK's factory, which no registry serves: only the members the app calls.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi(context, appId);
    }
}
