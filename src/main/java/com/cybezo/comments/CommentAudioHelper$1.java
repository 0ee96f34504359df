/*
 * Runs on the worker thread that play starts: it fetches one voice comment, plays it, and reports
 * to the listener by the comment's id.
 */
package com.cybezo.comments;

import com.cybezo.model.Review;

/**
 * Fetches and plays one voice comment off the UI thread.
 */
class CommentAudioHelper$1 implements Runnable {
    final CommentAudioHelper helper;
    final Review review;
    final String url;
    final CommentAudioHelper.OnAudioLoadListener listener;

    CommentAudioHelper$1(CommentAudioHelper helper, Review review, String url, CommentAudioHelper.OnAudioLoadListener listener) {
        this.helper = helper;
        this.review = review;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            helper.playFile(helper.download(review, url));
            listener.onSuccess(String.valueOf(review.id));
        } catch (Exception e) {
            // A failed HTTP answer, file write or player setup lands here, and the listener hears
            // it on this worker thread.
            listener.onError(String.valueOf(review.id), e);
        }
    }
}
