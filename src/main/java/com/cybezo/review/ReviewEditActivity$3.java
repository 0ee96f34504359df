/*
 * Runnable that passes a stored NetworkException to the edit screen's handleException when it
 * runs.
 */
package com.cybezo.review;

import com.cybezo.network.NetworkException;

/**
 * Shows an edit failure on the UI thread.
 */
class ReviewEditActivity$3 implements Runnable {
    final ReviewEditActivity activity;
    final NetworkException e;

    ReviewEditActivity$3(ReviewEditActivity activity, NetworkException e) {
        this.activity = activity;
        this.e = e;
    }

    @Override
    public void run() {
        // Posted by ReviewEditActivity$2 through runOnUiThread.
        activity.handleException(e);
    }
}
