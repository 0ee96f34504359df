package com.cybezo.taskpoll;

import android.os.Bundle;

import com.cybezo.network.NetworkException;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One piece of work for TaskBuilder: doTask runs on a worker thread, then onSuccess with its
 * result, or onFailure with its NetworkException, runs on the main thread.
 */
public abstract class Task<T> {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int taskId;
    protected Bundle bundle;

    public Task() {
        this(nextId.getAndIncrement());
    }

    public Task(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The work; its return value is handed to onSuccess.
     */
    public Object doTask() throws NetworkException {
        return null;
    }

    public boolean onSuccess(T result) {
        return true;
    }

    public void onFailure(NetworkException e) {
    }
}
