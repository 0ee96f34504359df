package com.cybezo.comments;

import android.content.Context;
import android.os.Bundle;

import com.cybezo.framework.BaseActivity;
import com.cybezo.network.NetworkException;
import com.cybezo.taskpoll.Task;

/**
 * A comment screen's task: run gets the task's bundle on a worker, then onResult gets what run
 * returned, on the UI thread. A failure is shown through the activity.
 */
public abstract class BaseTask extends Task<Object> {

    private final BaseActivity activity;

    public BaseTask(BaseActivity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public abstract Object run(Bundle params) throws Exception;

    @Override
    public Object doTask() throws NetworkException {
        try {
            return run(getBundle() != null ? getBundle() : new Bundle());
        } catch (NetworkException e) {
            throw e;
        } catch (Exception e) {
            throw new NetworkException(NetworkException.NetExcep.unknown);
        }
    }

    @Override
    public boolean onSuccess(Object result) {
        onResult(result);
        return true;
    }

    @Override
    public void onFailure(NetworkException e) {
        activity.handleException(e);
    }

    protected void onResult(Object result) {
        onSuccess();
    }

    protected void onSuccess() {
    }
}
