/*
 * Background thread that makes sure a device token exists, registers it with the server, and, when
 * checkForce is set, asks whether this version must be updated. The force flag is worked out on
 * this thread and the listener is called through runOnUiThread.
 */
package com.cybezo.baseutils.update;

import java.util.UUID;

import com.cybezo.framework.BaseActivity;
import com.cybezo.model.UpdateResponse;
import com.cybezo.network.NetworkManager;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;

/**
 * Registers this device with the server and, when asked, checks whether this version must be
 * updated, telling the listener on the main thread.
 */
class RegistClientID extends Thread {
    private final BaseActivity activity;
    private final boolean checkForce;
    private final CheckForceUpdateListener listener;

    RegistClientID(BaseActivity activity, boolean checkForce, CheckForceUpdateListener listener) {
        this.activity = activity;
        this.checkForce = checkForce;
        this.listener = listener;
    }

    RegistClientID(BaseActivity activity) {
        this(activity, false, null);
    }

    @Override
    public void run() {
        // A stored token is reused, so only the first run on a device creates one.
        String token = SettingProvider.getString(activity, "device_token");
        if (token == null) {
            token = UUID.randomUUID().toString();
            SettingProvider.putString(activity, "device_token", token);
        }
        NetworkManager manager = NetworkManager.initInstance(activity.getApplicationContext());
        // The activity also serves as the exception callback for both requests.
        manager.registerDevice(activity, token, activity);
        if (checkForce) {
            UpdateResponse response = manager.checkAppVersion(UpdateProcesser.getVersionCode(activity),
                    SystemHelper.getVersionName(activity), "", activity);
            // Forced only when an answer exists with both has_update and force_update; a failed
            // check, seen as null, counts as no forced update.
            final boolean force = response != null && response.has_update && response.force_update;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCheckFinished(force);
                    }
                }
            });
        }
    }
}
