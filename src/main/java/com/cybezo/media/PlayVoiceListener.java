/*
 * Click listener that, on each tap, asks the activity's CommentAudioHelper to play the review's
 * voice_url, with load events going to the given listener. The address is read from the review at
 * tap time, not when the listener is built.
 */
package com.cybezo.media;

import android.view.View;

import com.cybezo.comments.CommentAudioHelper;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Review;

/**
 * A tap on a voice comment's bubble: fetches the comment's voice and plays it.
 */
public class PlayVoiceListener implements View.OnClickListener {

    private final BaseActivity activity;
    private final Review review;
    private final CommentAudioHelper.OnAudioLoadListener listener;

    public PlayVoiceListener(BaseActivity activity, Review review, CommentAudioHelper.OnAudioLoadListener listener) {
        this.activity = activity;
        this.review = review;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        CommentAudioHelper.getInstance(activity).play(review, review.voice_url, listener);
    }
}
