package com.cybezo.review;

import android.view.View;

/**
 * OK on the invalid-review box closes the screen.
 */
class ReviewDetailNewActivity$2$1 implements View.OnClickListener {
    final ReviewDetailNewActivity$2 outer;

    ReviewDetailNewActivity$2$1(ReviewDetailNewActivity$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.activity.finish();
    }
}
