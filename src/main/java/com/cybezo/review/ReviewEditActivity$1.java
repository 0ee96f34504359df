/*
 * One click listener class serves both buttons. The complete flag is fixed at construction: false
 * for save and true for complete.
 */
package com.cybezo.review;

import android.view.View;

/**
 * The save and complete buttons.
 */
class ReviewEditActivity$1 implements View.OnClickListener {
    final ReviewEditActivity activity;
    final boolean complete;

    ReviewEditActivity$1(ReviewEditActivity activity, boolean complete) {
        this.activity = activity;
        this.complete = complete;
    }

    @Override
    public void onClick(View v) {
        activity.save(complete);
    }
}
