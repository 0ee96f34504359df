/*
 * Comment list adapter for a single review that changes the base delete rule according to the
 * review's state. The inviter, expired and complete flags come from the constructor and can be
 * replaced later through updateState. The base adapter gets a Handler on the main looper.
 */
package com.cybezo.review;

import android.os.Handler;
import android.os.Looper;

import com.cybezo.comments.CommentListAdapter;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.model.Review;

/**
 * Review comment rows. While the review is open its authors may delete their comments; the
 * inviter may delete any comment.
 */
public class ReviewCommentAdapter extends CommentListAdapter {

    final long reviewId;
    boolean isInviter;
    boolean isExpired;
    boolean isComplete;

    public ReviewCommentAdapter(BaseActivity activity, long reviewId, boolean isInviter, boolean isExpired, boolean isComplete) {
        super(activity, new Handler(Looper.getMainLooper()));
        this.reviewId = reviewId;
        updateState(isInviter, isExpired, isComplete);
    }

    public void updateState(boolean isInviter, boolean isExpired, boolean isComplete) {
        this.isInviter = isInviter;
        this.isExpired = isExpired;
        this.isComplete = isComplete;
    }

    @Override
    public boolean canDelete(Review review) {
        // && binds tighter than ||. The inviter may always delete. For anyone else, for example
        // with isExpired true, the result is false whatever the base rule says.
        return isInviter || !isExpired && !isComplete && super.canDelete(review);
    }

    /**
     * Left empty, so this adapter does nothing when a contact is selected.
     */
    @Override
    protected void onContactSelected(Contact contact) {
    }
}
