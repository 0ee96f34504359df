/*
 * Runnable that shows one error dialog for the review comment list on the UI thread. It does
 * nothing once the fragment has no activity or the activity is finishing. Any dialog already held
 * in messageBox is dismissed before the new one is stored and shown, so at most one tracked error
 * dialog is open.
 */
package com.cybezo.review;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;

class ReviewCommentList$6 implements Runnable {
    final ReviewCommentList list;
    final String message;

    ReviewCommentList$6(ReviewCommentList commentList, String message) {
        this.list = commentList;
        this.message = message;
    }

    @Override
    public void run() {
        if (list.getActivity() != null && !list.getActivity().isFinishing()) {
            if (list.messageBox != null) {
                list.messageBox.dismiss();
            }
            list.messageBox = MessageBoxFactory.createMessageBox(list.getString(R.string.tips), list.getString(R.string.ok), MessageBoxFactory$ALERT_TYPE.ERROR, this
                .message, new ReviewCommentList$6$1(this));
            list.messageBox.setOnCancelListener(new ReviewCommentList$6$2(this));
            list.messageBox.show(list.getActivity().getSupportFragmentManager(), "exception_dialog");
        }
    }
}
