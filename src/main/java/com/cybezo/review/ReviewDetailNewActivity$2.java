/*
 * Runnable that tells the user, on the UI thread, that the review is invalid. It first hides the
 * comment list's loading view if the fragment is attached. It then returns early when a dialog is
 * already visible, so repeated access-denied errors do not stack dialogs; a hidden dialog is
 * dismissed and replaced.
 */
package com.cybezo.review;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;

class ReviewDetailNewActivity$2 implements Runnable {
    final ReviewDetailNewActivity activity;

    ReviewDetailNewActivity$2(ReviewDetailNewActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void run() {
        if (this.activity.commentList != null && this.activity.commentList.isAdded()) {
            this.activity.commentList.hideLoadingView();
        }
        if (this.activity.messageBox != null) {
            if (this.activity.messageBox.isVisible()) {
                return;
            }
            this.activity.messageBox.dismiss();
        }
        this.activity.messageBox = MessageBoxFactory.createMessageBox(this.activity.getString(R.string.tips), this.activity.getString(R.string.ok), MessageBoxFactory$ALERT_TYPE.ERROR, this.activity.getString(R.string.review_invalid), new ReviewDetailNewActivity$2$1(this));
        this.activity.messageBox.show(this.activity.getSupportFragmentManager(), "confirm");
    }
}
