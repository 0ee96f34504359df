/*
 * Forwards send-button taps to CommentList.onSendClicked, which refuses blank input and otherwise
 * calls sendComment.
 */
package com.cybezo.comments;

import android.view.View;

/**
 * The send button.
 */
class CommentList$3 implements View.OnClickListener {
    final CommentList list;

    CommentList$3(CommentList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.onSendClicked();
    }
}
