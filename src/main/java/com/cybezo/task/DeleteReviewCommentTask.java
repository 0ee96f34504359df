package com.cybezo.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cybezo.comments.BaseTask;
import com.cybezo.framework.BaseActivity;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;

/**
 * Deletes the review comment whose id is in "id". onResult hears whether the server deleted it;
 * a failure also goes to onNetworkError, on the UI thread.
 */
public abstract class DeleteReviewCommentTask extends BaseTask implements ExceptionHandleCallBack {

    public DeleteReviewCommentTask(BaseActivity activity) {
        super(activity);
    }

    @Override
    public Object run(Bundle params) throws Exception {
        return NetworkManager.initInstance(getContext().getApplicationContext()).deleteReviewComment(params.getLong("id"), this);
    }

    @Override
    public boolean handleException(final NetworkException e) {
        new Handler(Looper.getMainLooper()).post(new DeleteReviewCommentTask$1(this, e));
        return true;
    }

    public boolean onNetworkError(NetworkException e) {
        return false;
    }
}
