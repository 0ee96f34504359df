/*
 * Runs each Task's doTask on a shared four-thread pool and posts onSuccess or onFailure to the
 * main looper. startTask submits the work and records its Future in running under the task id. On
 * the main thread, deliver drops a result whose Future was cancelled, and otherwise removes the
 * entry before calling back. cancelTask marks that Future cancelled, so a later deliver skips it.
 * The running map is used from worker, main and caller threads, so every access to it locks the
 * map.
 */
package com.cybezo.taskpoll;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cybezo.network.NetworkException;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks on a worker pool and hands their results to the main thread.
 */
public class TaskBuilder {
    private static TaskBuilder instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<Integer, Future<?>> running = new HashMap<>();

    /**
     * Creates the one shared instance on first use; it is synchronized so two first callers cannot
     * build two pools.
     */
    public static synchronized TaskBuilder getInstance() {
        if (instance == null) {
            instance = new TaskBuilder();
        }
        return instance;
    }

    public void startTask(Task task) {
        startTask(task, null, false);
    }

    public void startTask(Task task, Bundle bundle) {
        startTask(task, bundle, false);
    }

    /**
     * cancelPrevious first cancels a run of the same task that has not finished.
     */
    public void startTask(final Task task, Bundle bundle, boolean cancelPrevious) {
        if (task == null) {
            return;
        }
        // A null bundle keeps whatever bundle the task already holds.
        if (bundle != null) {
            task.bundle = bundle;
        }
        // Cancels by task id, so it affects only an earlier run of this same Task object, or of
        // one built with the same explicit id.
        if (cancelPrevious) {
            cancelTask(task.getTaskId());
        }
        Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = task.doTask();
                    deliver(task, new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (final NetworkException e) {
                    deliver(task, new Runnable() {
                        @Override
                        public void run() {
                            task.onFailure(e);
                        }
                    });
                } catch (RuntimeException e) {
                    // A RuntimeException from doTask still ends in onFailure, wrapped as an
                    // unknown NetworkException, instead of leaving the caller with no answer.
                    e.printStackTrace();
                    deliver(task, new Runnable() {
                        @Override
                        public void run() {
                            task.onFailure(new NetworkException(NetworkException.NetExcep.exception_unknow));
                        }
                    });
                }
            }
        });
        synchronized (running) {
            running.put(task.getTaskId(), future);
        }
    }

    private void deliver(final Task task, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (running) {
                    Future<?> future = running.get(task.getTaskId());
                    // A cancelled run keeps its map entry and its callback is dropped, so a result
                    // computed after cancelTask is never delivered.
                    if (future != null && future.isCancelled()) {
                        return;
                    }
                    running.remove(task.getTaskId());
                }
                // The callback runs outside the lock, so slow task code cannot hold up other
                // deliveries or cancels.
                callback.run();
            }
        });
    }

    /**
     * The task's callbacks are not called after this.
     */
    public void cancelTask(long taskId) {
        synchronized (running) {
            Future<?> future = running.get((int) taskId);
            if (future != null) {
                // cancel(true) interrupts doTask if it is already running; a run that has not yet
                // started never starts.
                future.cancel(true);
            }
        }
    }
}
