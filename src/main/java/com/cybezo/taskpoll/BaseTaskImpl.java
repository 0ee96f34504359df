package com.cybezo.taskpoll;

import com.cybezo.framework.BaseActivity;
import com.cybezo.network.NetworkException;

/**
 * A Task for a screen: a failure is shown through the screen's default error handling. Results
 * may come from a cache first (wasCached true) and from the server after.
 */
public class BaseTaskImpl<T> extends Task<T> {
    protected BaseActivity activity;

    public BaseTaskImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSuccess(T data) {
        return onSuccess(data, false);
    }

    public boolean onSuccess(T data, boolean wasCached) {
        return true;
    }

    @Override
    public void onFailure(NetworkException e) {
        if (activity != null) {
            activity.handleException(e);
        }
    }
}
