/*
 * Updates the action bar of the review detail screen when the comment list reports new review
 * info. The inviter gets the title with an Edit action, which is disabled once the review is
 * complete but stays enabled if the review is only expired. Everyone else gets the plain title bar
 * without that action.
 */
package com.cybezo.review;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;

class ReviewDetailNewActivity$1 implements ReviewCommentList$OnReviewInfoUpdateListener {
    final ReviewDetailNewActivity activity;

    ReviewDetailNewActivity$1(ReviewDetailNewActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onReviewInfoUpdate(DataTypes.ReviewInfoBundle reviewInfoBundle, boolean isCurrentUserInviter, boolean isComplete, boolean isExpired) {
        if (isCurrentUserInviter) {
            ActionBarHelperNew.initTitleWithAction(this.activity, this.activity.getString(R.string.review_detail), this.activity.getString(R.string.edit), new ReviewDetailNewActivity$1$1(this, reviewInfoBundle), true, this.activity.actionBarListener);
            if (isComplete) {
                ActionBarHelperNew.setActionEnabled(this.activity, false);
                return;
            } else {
                ActionBarHelperNew.setActionEnabled(this.activity, true);
                return;
            }
        }
        ActionBarHelperNew.setupActionBar(this.activity, this.activity.getString(R.string.review_detail), true, this.activity.actionBarListener);
    }
}
