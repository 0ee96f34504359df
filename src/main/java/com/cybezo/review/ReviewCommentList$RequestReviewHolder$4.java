/*
 * Click handler for file rows the current user may not open; it explains why instead of opening
 * the file. Expired is checked before complete, so a review that is both gets the ended message,
 * and a review that is neither gets no feedback.
 */
package com.cybezo.review;

import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class ReviewCommentList$RequestReviewHolder$4 implements View.OnClickListener {
    final ReviewCommentList$RequestReviewHolder holder;

    ReviewCommentList$RequestReviewHolder$4(ReviewCommentList$RequestReviewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.list.isExpired()) {
            MessageBoxFactory.showMessage(holder.list.activity, holder.list.activity.getString(R.string.review_ended_cant_preview));
            return;
        } else if (holder.list.isComplete()) {
            MessageBoxFactory.showMessage(holder.list.activity, holder.list.activity.getString(R.string.review_be_over_cant_preview));
            return;
        } else {
            return;
        }
    }
}
