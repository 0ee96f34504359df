/*
 * Cancel listener for the list's error box; it closes the dialog it receives.
 */
package com.cybezo.review;

import com.cybezo.dialog.InnerDialogFragment;
import com.cybezo.dialog.OnCancelListener;

/**
 * Cancelling the error box closes it.
 */
class ReviewCommentList$6$2 implements OnCancelListener {
    final ReviewCommentList$6 outer;

    ReviewCommentList$6$2(ReviewCommentList$6 outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(InnerDialogFragment dialog) {
        // Closes the dialog passed in rather than the list's messageBox field.
        dialog.dismiss();
    }
}
