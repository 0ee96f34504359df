package com.cybezo.comments;

import android.content.Context;
import android.os.Bundle;

import com.cybezo.framework.BaseActivity;

/**
 * A comment screen's unit of work for TaskBuilder: run on a worker with the task's bundle, then
 * onResult with what run returned, on the UI thread.
 */
public abstract class BaseTask {

    private final BaseActivity activity;

    public BaseTask(BaseActivity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public abstract Object run(Bundle params) throws Exception;

    protected void onResult(Object result) {
        onSuccess();
    }

    protected void onSuccess() {
    }
}
