package com.cybezo.taskpoll;

import com.cybezo.framework.BaseActivity;

/**
 * A BaseTaskImpl started through TaskBuilder, with its parameters in the bundle.
 */
public class TaskImpl<T> extends BaseTaskImpl<T> {

    public TaskImpl(BaseActivity activity) {
        super(activity);
    }
}
