/*
 * Click listener that opens the colleague picker for a result with request code 3.
 */
package com.cybezo.review;

import android.content.Intent;
import android.view.View;

import com.cybezo.search.BaseSearchableActivity;

/**
 * "Add reviewers" opens the picker of colleagues (request code 3).
 */
class ReviewEditActivity$4 implements View.OnClickListener {
    final ReviewEditActivity activity;

    ReviewEditActivity$4(ReviewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No review_id extra is sent here, unlike the comment list's @-picker.
        activity.startActivityForResult(new Intent(activity, BaseSearchableActivity.class), 3);
    }
}
