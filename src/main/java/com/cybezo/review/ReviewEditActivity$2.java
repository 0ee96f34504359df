/*
 * Task started by ReviewEditActivity.save. The "complete" flag in the bundle selects between
 * completing the review and sending the edited fields. A non-null result calls onSaved, which ends
 * the screen with RESULT_OK.
 */
package com.cybezo.review;

import android.os.Bundle;

import com.cybezo.comments.BaseTask;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;

/**
 * Completes the review, or sends its new name, reviewers and deadline; a success ends the screen, a failure
 * is shown on it.
 */
class ReviewEditActivity$2 extends BaseTask implements ExceptionHandleCallBack {
    final ReviewEditActivity activity;

    ReviewEditActivity$2(ReviewEditActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Object run(Bundle params) throws Exception {
        NetworkManager manager = NetworkManager.initInstance(activity);
        if (params.getBoolean("complete")) {
            // completeReview returns a boolean, which is mapped here to TRUE or null so that
            // onResult treats false as a failure and leaves the screen open.
            return manager.completeReview(activity.reviewId, this) ? Boolean.TRUE : null;
        }
        // Sends the current name, the added and removed reviewer ids, and the deadline as seconds.
        // If the deadline text cannot be parsed, deadlineSeconds throws, and run declares that
        // exception.
        return manager.editReview(activity.reviewId, activity.nameEdit.getText().toString(),
                activity.addedReviewers.toArray(new Long[0]), activity.deletedReviewers.toArray(new Long[0]), activity.deadlineSeconds(), this);
    }

    @Override
    protected void onResult(Object result) {
        if (result != null) {
            activity.onSaved();
        }
    }

    @Override
    public boolean handleException(NetworkException e) {
        // The error is shown through ReviewEditActivity$3 posted with runOnUiThread, and true is
        // returned after posting.
        activity.runOnUiThread(new ReviewEditActivity$3(activity, e));
        return true;
    }
}
