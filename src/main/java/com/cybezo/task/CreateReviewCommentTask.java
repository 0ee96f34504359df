package com.cybezo.task;

import android.os.Bundle;

import com.cybezo.comments.BaseTask;
import com.cybezo.framework.BaseActivity;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;

/**
 * Creates a comment on the review in "review_id": a voice comment when the bundle holds
 * "voice_path" and "voice_length", else a text comment from "content". The created comment, or
 * null after a failure, goes to onResult.
 */
public abstract class CreateReviewCommentTask extends BaseTask implements ExceptionHandleCallBack {

    public CreateReviewCommentTask(BaseActivity activity) {
        super(activity);
    }

    @Override
    public Object run(Bundle params) throws Exception {
        NetworkManager manager = NetworkManager.initInstance(getContext().getApplicationContext());
        long reviewId = (Long) params.getSerializable("review_id");
        if (params.containsKey("voice_path")) {
            return manager.createVoiceReviewComment(reviewId, params.getString("voice_path"), params.getLong("voice_length"), this);
        }
        return manager.createReviewComment(reviewId, params.getString("content"), this);
    }

    @Override
    public boolean handleException(NetworkException e) {
        return false;
    }
}
