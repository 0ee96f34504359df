package com.cybezo.comments;

import com.cybezo.network.NetworkException;

/**
 * Hands a network error to the list on the UI thread.
 */
class CommentList$6 implements Runnable {
    final CommentList list;
    final NetworkException e;

    CommentList$6(CommentList list, NetworkException e) {
        this.list = list;
        this.e = e;
    }

    @Override
    public void run() {
        list.onNetworkError(e);
    }
}
