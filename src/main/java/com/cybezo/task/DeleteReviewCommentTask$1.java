package com.cybezo.task;

import com.cybezo.network.NetworkException;

/**
 * Hands a delete failure to the task on the UI thread.
 */
class DeleteReviewCommentTask$1 implements Runnable {
    final DeleteReviewCommentTask task;
    final NetworkException e;

    DeleteReviewCommentTask$1(DeleteReviewCommentTask task, NetworkException e) {
        this.task = task;
        this.e = e;
    }

    @Override
    public void run() {
        task.onNetworkError(e);
    }
}
