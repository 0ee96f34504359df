package com.cybezo.review;

import android.view.View;

/**
 * OK on the error box closes it.
 */
class ReviewCommentList$6$1 implements View.OnClickListener {
    final ReviewCommentList$6 outer;

    ReviewCommentList$6$1(ReviewCommentList$6 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.list.messageBox.dismiss();
    }
}
