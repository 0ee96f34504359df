/*
 * Action bar callback for the detail screen. Action one opens ReviewEditActivity for this review,
 * and action two does nothing. Sending "review_detail" and "review_id" matters because
 * ReviewEditActivity.onCreate reads exactly those keys to fill its fields.
 */
package com.cybezo.review;

import android.content.Intent;
import android.view.View;

import com.cybezo.actionbar.ActionBarHelperNew;

import com.cybezo.model.DataTypes;

/**
 * The inviter's edit action: opens the review's edit screen, whose result (request code 8)
 * reloads the review.
 */
class ReviewDetailNewActivity$1$1 implements ActionBarHelperNew.ActionCallback {
    final ReviewDetailNewActivity$1 outer;
    final DataTypes.ReviewInfoBundle reviewInfo;

    ReviewDetailNewActivity$1$1(ReviewDetailNewActivity$1 outer, DataTypes.ReviewInfoBundle reviewInfo) {
        this.outer = outer;
        this.reviewInfo = reviewInfo;
    }

    @Override
    public void onActionOneClicked(View v, int position) {
        Intent intent = new Intent(outer.activity, ReviewEditActivity.class);
        intent.putExtra("review_detail", reviewInfo);
        intent.putExtra("review_id", outer.activity.getReviewId());
        // ReviewEditActivity calls setResult(RESULT_OK) only after a successful save or
        // completion, so the detail screen can tell those results apart under code 8.
        outer.activity.startActivityForResult(intent, 8);
    }

    @Override
    public void onActionTwoClicked(View v, int position) {
    }
}
