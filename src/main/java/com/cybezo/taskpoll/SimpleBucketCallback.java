/*
 * Adapts the generic BaseTaskImpl success path to a single list callback, so a task's result
 * reaches onSuccess(List) when that result is a List.
 */
package com.cybezo.taskpoll;

import com.cybezo.framework.BaseActivity;

import java.util.List;

/**
 * A task whose results come back as one list.
 */
public abstract class SimpleBucketCallback extends BaseTaskImpl<Object> {

    public SimpleBucketCallback(BaseActivity activity) {
        super(activity);
    }

    public abstract void onSuccess(List bucketResults);

    @Override
    public boolean onSuccess(Object data, boolean wasCached) {
        // Any result that is not a List, including null, arrives as null, and the cached flag is
        // dropped.
        onSuccess(data instanceof List ? (List) data : null);
        return true;
    }
}
