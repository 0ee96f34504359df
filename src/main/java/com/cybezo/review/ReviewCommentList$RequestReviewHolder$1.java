/*
 * Click listener that redraws the holder's reviewers in their collapsed form.
 */
package com.cybezo.review;

import android.view.View;

/**
 * The collapse link: shows the reviewers collapsed again.
 */
class ReviewCommentList$RequestReviewHolder$1 implements View.OnClickListener {
    final ReviewCommentList$RequestReviewHolder holder;
    final ReviewCommentList list;

    ReviewCommentList$RequestReviewHolder$1(ReviewCommentList$RequestReviewHolder holder, ReviewCommentList list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // Reads list.reviewInfo at click time, so the most recently loaded review info is used,
        // not what was there when the listener was set.
        holder.showReviewers(list.reviewInfo.reviewers);
    }
}
