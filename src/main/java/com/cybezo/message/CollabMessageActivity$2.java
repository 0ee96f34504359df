/*
 * One task class serves two requests, chosen by the accept flag: loading the collaboration's info
 * or accepting it. The task passes itself to NetworkManager as the error callback. handleException
 * only records the error, and doTask rethrows it on the worker, so a failure takes the onFailure
 * path. onSuccess sends an acceptance to onAccepted and info to showCollab.
 */
package com.cybezo.message;

import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * getCollabInfo(id), or with accept acceptCollab(id); a failure is shown by the screen.
 */
class CollabMessageActivity$2 extends Task<Object> implements ExceptionHandleCallBack {
    final CollabMessageActivity activity;
    private final boolean accept;
    private NetworkException error;

    CollabMessageActivity$2(CollabMessageActivity activity, boolean accept) {
        this.activity = activity;
        this.accept = accept;
    }

    @Override
    public Object doTask() throws NetworkException {
        NetworkManager manager = NetworkManager.initInstance(activity);
        // The cast gives both branches one type; collabId must already be set by the activity's
        // onCreate.
        Object result = accept ? (Object) manager.acceptCollab(activity.collabId, this) : manager.getCollabInfo(activity.collabId, this);
        // A failure reported through the callback instead of thrown is rethrown here, so the task
        // does not succeed with a partial result.
        if (error != null) {
            throw error;
        }
        return result;
    }

    @Override
    public boolean handleException(NetworkException exception) {
        error = exception;
        return true;
    }

    @Override
    public boolean onSuccess(Object result) {
        if (accept) {
            activity.onAccepted();
        } else {
            activity.showCollab((com.cybezo.model.DataTypes.CollabInfo) result);
        }
        return true;
    }

    @Override
    public void onFailure(NetworkException e) {
        // Both indicators are hidden whichever request failed, before the screen shows the error.
        MessageBoxFactory.dismissLoading();
        activity.loadingView.setVisibility(android.view.View.GONE);
        activity.handleException(e);
    }
}
