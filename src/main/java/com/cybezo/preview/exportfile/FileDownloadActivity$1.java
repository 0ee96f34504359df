/*
 * Receives broadcasts and runs the activity's recheckRunnable only when SystemHelper reports that
 * no network is available.
 */
package com.cybezo.preview.exportfile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cybezo.utils.SystemHelper;

/**
 * On losing the network, the running export is stopped (recheckRunnable).
 */
class FileDownloadActivity$1 extends BroadcastReceiver {
    final FileDownloadActivity activity;

    FileDownloadActivity$1(FileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored, so every broadcast triggers a fresh check, and one
        // that arrives while the network is up does nothing.
        if (!SystemHelper.isNetworkAvailable(context)) {
            activity.recheckRunnable.run();
        }
    }
}
