/*
 * Runnable that shows an error dialog over the review file list on the UI thread, and skips it
 * when the activity is finishing. Any dialog already stored in messageBox is dismissed before the
 * new one replaces it, so only one tracked error dialog is shown.
 */
package com.cybezo.review;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;

class ReviewDetailFileList$1 implements Runnable {
    final ReviewDetailFileList list;
    final String message;

    ReviewDetailFileList$1(ReviewDetailFileList fileList, String message) {
        this.list = fileList;
        this.message = message;
    }

    @Override
    public void run() {
        if (!list.isFinishing()) {
            if (list.messageBox != null) {
                list.messageBox.dismiss();
            }
            list.messageBox = MessageBoxFactory.createMessageBox(list.getString(R.string.tips), list.getString(R.string.ok), MessageBoxFactory$ALERT_TYPE.ERROR, this
                .message, new ReviewDetailFileList$1$1(this));
            list.messageBox.setOnCancelListener(new ReviewDetailFileList$1$2(this));
            list.messageBox.show(list.getSupportFragmentManager(), "exception_dialog");
        }
    }
}
