package com.cybezo.baseutils.update;

import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Gets the new version named by the "updateResponse" extra. The update answer carries no
 * download address, so the app's page in the app store is opened.
 */
public class UpdateService extends IntentService {
    public static final String SERVICE_NAME = UpdateService.class.getName();

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(store);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
