package com.cybezo.review;

import com.cybezo.framework.BaseActivity;
import com.cybezo.network.NetworkException;
import com.cybezo.task.CreateReviewCommentTask;

/**
 * Sends a voice review comment; once created, the input is cleared and the comments reloaded.
 */
class ReviewCommentList$5 extends CreateReviewCommentTask {
    final ReviewCommentList list;

    ReviewCommentList$5(ReviewCommentList list, BaseActivity activity) {
        super(activity);
        this.list = list;
    }

    @Override
    protected void onResult(Object result) {
        if (result != null) {
            list.onCommentCreated();
        }
    }

    @Override
    public boolean handleException(NetworkException e) {
        return list.handleException(e);
    }
}
