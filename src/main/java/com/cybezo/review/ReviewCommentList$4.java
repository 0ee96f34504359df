/*
 * Comment-creation task bound to a ReviewCommentList. A null result does nothing; a non-null one
 * clears the mentioned contacts before telling the list. Network errors are passed to the list's
 * handler.
 */
package com.cybezo.review;

import com.cybezo.framework.BaseActivity;
import com.cybezo.network.NetworkException;
import com.cybezo.task.CreateReviewCommentTask;

/**
 * Sends a review comment; once created, the input is cleared and the comments reloaded.
 */
class ReviewCommentList$4 extends CreateReviewCommentTask {
    final ReviewCommentList list;

    ReviewCommentList$4(ReviewCommentList list, BaseActivity activity) {
        super(activity);
        this.list = list;
    }

    @Override
    protected void onResult(Object result) {
        if (result != null) {
            list.atTextWatcher.clearContacts();
            list.onCommentCreated();
        }
    }

    @Override
    public boolean handleException(NetworkException e) {
        // Whether the error counts as handled is decided by the list; its return value is passed
        // straight back.
        return list.handleException(e);
    }
}
