/*
 * Runs as a Task: doTask fetches the version answer in the background, and onSuccess chooses which
 * dialog to open and posts the outcome to UpdateManager's handler. It reads context, listeners and
 * handler from the UpdateManager it was built with.
 */
package com.cybezo.baseutils.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;

import com.cybezo.config.CybezoConfiguration;
import com.cybezo.model.UpdateResponse;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;

import java.util.ArrayList;

/**
 * Asks the server whether a newer version exists. A newer one opens NewVersionDialog, unless the
 * user chose to ignore that version; one that must be installed opens it without a way out and
 * tells the listeners. The answer also goes to UpdateManager's handler for the front activity.
 */
class UpdateProcesser extends Task<UpdateResponse> {
    private final UpdateManager manager;

    UpdateProcesser(UpdateManager manager) {
        this.manager = manager;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public Object doTask() throws NetworkException {
        Context context = manager.context;
        // The callback only records the error; it is thrown after the request returns, so doTask
        // fails with it instead of returning a response.
        final NetworkException[] failure = new NetworkException[1];
        UpdateResponse response = NetworkManager.initInstance(context).checkAppVersion(getVersionCode(context),
                SystemHelper.getVersionName(context), "", new ExceptionHandleCallBack() {
                    @Override
                    public boolean handleException(NetworkException exception) {
                        failure[0] = exception;
                        return true;
                    }
                });
        if (failure[0] != null) {
            throw failure[0];
        }
        return response;
    }

    @Override
    public boolean onSuccess(UpdateResponse response) {
        // A null answer returns false with no dialog and no message to the handler.
        if (response == null) {
            return false;
        }
        Context context = manager.context;
        // Forced update: the dialog opens without a way to cancel, then each listener is told; the
        // list is copied first so a listener may unregister during the loop.
        if (response.has_update && response.force_update) {
            openDialog(context, response, false);
            for (CybezoUpdateListener listener : new ArrayList<>(manager.listeners)) {
                listener.onForceUpdate(response);
            }
        } else if (response.has_update && !String.valueOf(response.new_version).equals(SettingProvider.getIgnoredVersion(context))) {
            // Cancelable dialog unless new_version, as text, equals the version the user chose to
            // ignore; e.g. new_version 42 with ignored "42" opens nothing.
            openDialog(context, response, true);
        }
        // Sent for every non-null answer, with the front activity, or null when there is no app
        // object, as obj.
        Message message = manager.handler.obtainMessage(response.has_update ? BusinessEventType.USER_NEED_UPDATE
                : BusinessEventType.USER_NOT_NEED_UPDATE);
        message.obj = CybezoConfiguration.app != null ? CybezoConfiguration.app.getCurrentActivity() : null;
        message.sendToTarget();
        return true;
    }

    private static void openDialog(Context context, UpdateResponse response, boolean canBeCanceled) {
        Intent intent = new Intent(context, NewVersionDialog.class);
        // NEW_TASK lets the dialog activity start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("updateResponse", response);
        intent.putExtra("canBeCanceled", canBeCanceled);
        context.startActivity(intent);
    }
}
