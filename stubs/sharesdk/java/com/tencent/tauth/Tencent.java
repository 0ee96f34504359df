// Stand-in for the QQ share SDK's entry class, which no registry serves: only the members the app calls.
// shareToQQ hands the share to the QQ app by an intent, as the real SDK does.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.tencent.mobileqq");
        intent.putExtra("appId", appId);
        intent.putExtras(params);
        activity.startActivity(intent);
    }
}
