/*
 * Cancel listener for the file list's error box; it closes the dialog it receives.
 */
package com.cybezo.review;

import com.cybezo.dialog.InnerDialogFragment;
import com.cybezo.dialog.OnCancelListener;

/**
 * Cancelling the error box closes it.
 */
class ReviewDetailFileList$1$2 implements OnCancelListener {
    final ReviewDetailFileList$1 outer;

    ReviewDetailFileList$1$2(ReviewDetailFileList$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(InnerDialogFragment dialog) {
        dialog.dismiss();
    }
}
