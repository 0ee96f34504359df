/*
 * Dialog listener that holds the bundle, position and review it was built with. When the box is
 * confirmed, it hands them unchanged to ReviewCommentList.deleteComment.
 */
package com.cybezo.review;

import android.os.Bundle;

import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.Review;

/**
 * Confirming the delete box deletes the comment.
 */
class ReviewCommentList$1 implements MessageBoxFactory.DialogListener {
    final ReviewCommentList list;
    final Bundle bundle;
    final int position;
    final Review review;

    ReviewCommentList$1(ReviewCommentList list, Bundle bundle, int position, Review review) {
        this.list = list;
        this.bundle = bundle;
        this.position = position;
        this.review = review;
    }

    @Override
    public void onDoService() {
        // Uses the values captured at construction, not whatever the list shows when the box is
        // confirmed.
        list.deleteComment(bundle, position, review);
    }
}
