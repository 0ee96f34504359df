package com.cybezo.comments;

import android.os.Bundle;

import com.cybezo.framework.BaseActivity;

/**
 * Loads the comments on the worker and shows them on the UI thread.
 */
class CommentList$5 extends BaseTask {
    final CommentList list;

    CommentList$5(CommentList list, BaseActivity activity) {
        super(activity);
        this.list = list;
    }

    @Override
    public Object run(Bundle params) throws Exception {
        return list.fetchComments(params);
    }

    @Override
    protected void onResult(Object result) {
        list.onDataLoaded(result);
    }
}
