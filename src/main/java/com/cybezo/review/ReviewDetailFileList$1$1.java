/*
 * Click listener for OK on the file list's error box; it closes that box.
 */
package com.cybezo.review;

import android.view.View;

/**
 * OK on the error box closes it.
 */
class ReviewDetailFileList$1$1 implements View.OnClickListener {
    final ReviewDetailFileList$1 outer;

    ReviewDetailFileList$1$1(ReviewDetailFileList$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.list.messageBox.dismiss();
    }
}
